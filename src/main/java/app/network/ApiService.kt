/*
 * Declares the backend's REST calls as suspending functions: BankID login, user data and settings,
 * terms, bidding, favorites, saved searches, the newsletter and app config. Callers branch on
 * Success or ApiError. A call typed ApiResult<Unit> carries no body, so only whether it succeeded
 * matters.
 */
package app.network

import app.auth.dto.BankIdCollectDto
import app.auth.dto.BankIdStartDto
import app.auth.dto.UserDataDto
import app.bid.AppConfigDto
import app.bid.CurrentUserBidDto
import app.bid.FavoriteItemDto
import app.bid.PaginatedResponse
import app.bid.PlaceBidDto
import app.bid.SavedSearchDto
import app.bid.ServerDateTimeDto
import app.bid.SsoTokenDto
import app.bid.TermsDto
import app.bid.UserBidDto
import app.bid.UserSettingsDto
import model.request.SaveSearchDto

/**
 * The REST API of the backend. Every call returns an [ApiResult] instead of throwing.
 */
interface ApiService {
    suspend fun collectBankId(orderRef: String, autoStart: Boolean): ApiResult<BankIdCollectDto>

    suspend fun startBankId(): ApiResult<BankIdStartDto>

    suspend fun cancelBankId(orderRef: String): ApiResult<Unit>

    suspend fun getUserData(): ApiResult<UserDataDto>

    suspend fun logout(): ApiResult<Unit>

    suspend fun acceptTerms(): ApiResult<Unit>

    suspend fun getTerms(): ApiResult<TermsDto>

    suspend fun getSsoToken(): ApiResult<SsoTokenDto>

    suspend fun getUserSettings(): ApiResult<UserSettingsDto>

    /**
     * settings is nullable, so the call also accepts null.
     */
    suspend fun updateUserSettings(settings: UserSettingsDto?): ApiResult<Unit>

    /**
     * Needs both the previous and the new Firebase token.
     */
    suspend fun registerFirebaseToken(oldFirebaseToken: String, newFirebaseToken: String): ApiResult<Unit>

    suspend fun subscribeNewsletter(email: String): ApiResult<Unit>

    suspend fun getAppConfig(): ApiResult<List<AppConfigDto>>

    suspend fun getServerDate(): ApiResult<ServerDateTimeDto>

    suspend fun getCurrentBid(productId: Int): ApiResult<CurrentUserBidDto>

    /**
     * bid and maxBid are both nullable, so one call can set a plain bid, a maximum bid, or both.
     */
    suspend fun placeBid(productId: Int, bid: Long?, maxBid: Long?): ApiResult<PlaceBidDto>

    suspend fun clearMaxBid(productId: Int): ApiResult<Unit>

    suspend fun getUserBids(): ApiResult<PaginatedResponse<UserBidDto>>

    suspend fun omitProductEndNotification(productId: Int): ApiResult<Unit>

    suspend fun sendFeedback(productId: Int, message: String): ApiResult<Unit>

    /**
     * Only ids, as a plain list; getFavorites and getUserBids return paginated responses instead.
     */
    suspend fun getFavoriteIds(): ApiResult<List<Int>>

    suspend fun getFavorites(): ApiResult<PaginatedResponse<FavoriteItemDto>>

    suspend fun setFavorite(productId: Int, favorite: Boolean): ApiResult<Unit>

    suspend fun getSavedSearches(): ApiResult<List<SavedSearchDto>>

    suspend fun createSavedSearch(search: SaveSearchDto?): ApiResult<Unit>

    /**
     * title is always required, while active may be null.
     */
    suspend fun updateSavedSearch(id: Int, title: String, active: Boolean?): ApiResult<Unit>

    suspend fun setSavedSearchesNotify(notify: Boolean): ApiResult<Unit>

    /**
     * Takes a list, so several saved searches are deleted in one call.
     */
    suspend fun deleteSavedSearches(ids: List<Int>): ApiResult<Unit>
}
