/*
 * Holds password-verify screen state: a loading flag and an invalid-password flag, both false by
 * default.
 */
package app.login.state

data class PasswordVerifyUiState(
    val isLoading: Boolean = false,
    val invalidPassword: Boolean = false
)
