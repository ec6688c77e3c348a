/*
 * Wraps three ApiService calls, each turning ApiResult.Success into a success Result and
 * ApiResult.ApiError into a failure carrying the error model. Reading maps the server's
 * UserSettingsDto, whose fields may be null, to NotificationSettings; saving maps back the other
 * way. fetchSettings and saveSettings use the two private mappers, and subscribe, which takes only
 * an email, uses neither.
 */
package repository

import app.bid.UserSettingsDto
import app.network.ApiResult
import app.network.ApiService
import app.network.toErrorModel
import app.outcome.Result
import app.outcome.failure
import app.outcome.success
import se.talrorio.app.settings.domain.NotificationSettings

/**
 * The user's notification settings and newsletter subscription, kept on the server.
 */
class UserSettingRepository(
    private val rest: ApiService
) {
    /**
     * A setting the server leaves out counts as off. The server has no push inspiration setting,
     * so it is always off.
     */
    suspend fun fetchSettings(): Result<NotificationSettings> =
        when (val result = rest.getUserSettings()) {
            is ApiResult.Success -> success(result.value.toNotificationSettings())
            is ApiResult.ApiError -> failure(result.toErrorModel())
        }

    /**
     * toDto leaves pushInspiration out, so its value here does not reach the server.
     */
    suspend fun saveSettings(settings: NotificationSettings): Result<Unit> =
        when (val result = rest.updateUserSettings(settings.toDto())) {
            is ApiResult.Success -> success(Unit)
            is ApiResult.ApiError -> failure(result.toErrorModel())
        }

    /**
     * The when is used as a value without an else branch, so it relies on Success and ApiError
     * covering every ApiResult.
     */
    suspend fun subscribe(email: String): Result<Unit> =
        when (val result = rest.subscribeNewsletter(email)) {
            is ApiResult.Success -> success(Unit)
            is ApiResult.ApiError -> failure(result.toErrorModel())
        }

    /**
     * A response with pushBids true and mailOverbid missing yields pushBids true and mailOverbid
     * false.
     */
    private fun UserSettingsDto.toNotificationSettings() = NotificationSettings(
        pushInspiration = false,
        pushBids = pushBids ?: false,
        pushFavorites = pushFavorites ?: false,
        pushSavedSearches = pushSavedSearches ?: false,
        mailSavedSearches = mailSavedSearches ?: false,
        mailInspiration = mailInspiration ?: false,
        mailAuctionEnding = mailAuctionEnding ?: false,
        mailOverbid = mailOverbid ?: false,
        mailFavorites = mailFavorites ?: false,
        smsBids = smsBids ?: false,
        smsInspiration = smsInspiration ?: false
    )

    private fun NotificationSettings.toDto() = UserSettingsDto(
        pushBids = pushBids,
        pushFavorites = pushFavorites,
        pushSavedSearches = pushSavedSearches,
        mailSavedSearches = mailSavedSearches,
        mailInspiration = mailInspiration,
        mailAuctionEnding = mailAuctionEnding,
        mailOverbid = mailOverbid,
        mailFavorites = mailFavorites,
        smsBids = smsBids,
        smsInspiration = smsInspiration
    )
}
