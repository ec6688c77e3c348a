/*
 * Sealed hierarchy of login-flow states, so a when over LoginState can be exhaustive without an
 * else branch.
 */
package auth.login

import app.model2.ApiResult
import app.model2.User

sealed class LoginState {
    data object Starting : LoginState()
    data object LoggingIn : LoginState()
    /**
     * Carries the auto-start token and QR code as plain strings.
     */
    data class Launching(val autoStartToken: String, val qrCode:String) : LoginState()
    data class Pending(val message: String) : LoginState()
    data class Completed(val user: User) : LoginState()
    data class Failed(val message: String) : LoginState()
    /**
     * Holds an ApiResult, unlike Failed, which holds only a message string.
     */
    data class RequestFailed(val error: ApiResult) : LoginState()
    data class NoAccount(val createAccountUrl: String, val connectAccountUrl: String) : LoginState()
    data object WrongAccount : LoginState()
}
