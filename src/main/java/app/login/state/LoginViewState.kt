/*
 * Gathers the whole login screen state. isLoading starts true, bankIdState starts at
 * LoginState.Starting, and selectAccountState is null by default.
 */
package app.login.state

import auth.login.LoginState

data class LoginViewState(
    val isLoading: Boolean = true,
    val createAccountUrl: String = "",
    val bankIdState: LoginState = LoginState.Starting,
    val selectAccountState: AccountSelectionUiState? = null,
    val credentialsState: CredentialsUiState = CredentialsUiState()
)
