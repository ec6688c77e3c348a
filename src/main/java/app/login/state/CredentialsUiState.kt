/*
 * Holds credential form state: a loading flag, an invalid-login flag and two link URLs that
 * default to empty strings.
 */
package app.login.state

data class CredentialsUiState(
    val isLoading: Boolean = false,
    val invalidCredentials: Boolean = false,
    val forgotPasswordUrl: String = "",
    val connectBankIdUrl: String = ""
)
