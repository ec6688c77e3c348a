package app.login.state

import app.model2.ApiResult
import app.model2.User

/**
 * One-off outcomes of the login sheet, sent by [LoginViewModel] as events.
 */
sealed class LoginEvent {
    /** The login was cancelled (BankID "access_denied"). */
    data object Cancel : LoginEvent()

    /** The login failed with an error other than invalid credentials. */
    data class Failed(val error: ApiResult) : LoginEvent()

    /** The user is logged in, on the account chosen. */
    data class LoggedIn(val user: User) : LoginEvent()

    /** The switch to the chosen account failed. */
    data class ShowError(val error: ApiResult) : LoginEvent()
}
