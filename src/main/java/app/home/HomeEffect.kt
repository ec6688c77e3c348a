package app.home

import app.model2.ApiResult

/**
 * One-shot results of home actions, for messages the screen shows once.
 */
sealed class HomeEffect {
    /**
     * The failure cases keep the ApiResult so the message can tell error kinds apart.
     */
    data class FavoritesLoadFailed(val error: ApiResult) : HomeEffect()
    data class SavedSearchesLoadFailed(val error: ApiResult) : HomeEffect()
    data object NewsletterSubscribed : HomeEffect()
    data object InvalidEmail : HomeEffect()
    data class SubscribeFailed(val error: ApiResult) : HomeEffect()
    data class FavoriteFailed(val error: ApiResult) : HomeEffect()
}
