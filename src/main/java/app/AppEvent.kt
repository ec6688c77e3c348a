package app

import app.model2.ApiResult
import app.model2.User

/**
 * One-off events from [AppViewModel] to the main activity.
 */
sealed class AppEvent {
    /** The signed-in user was signed out. */
    data object Info : AppEvent()

    /** The signed-in user has not approved the terms. */
    data object TermsRequired : AppEvent()

    /** A switch to another account succeeded; account is the user now signed in. */
    data class Success(val account: User) : AppEvent()

    /** A switch to another account failed. */
    data class Error(val error: ApiResult) : AppEvent()
}
