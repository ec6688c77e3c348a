/*
 * Immutable verify-screen state whose defaults are a logged-out user, no auth method, and BankId
 * Starting.
 */
package app.login.state

import app.auth.LoginMethod
import auth.login.LoginState

data class VerifyViewState(
    val userIsLoggedIn: Boolean = false,
    val authMethod: LoginMethod? = null,
    val passwordState: PasswordVerifyUiState = PasswordVerifyUiState(),
    val bankIdState: LoginState = LoginState.Starting
)
