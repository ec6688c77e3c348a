/*
 * Each login request variant carries a fixed grant type string, so refresh, password,
 * multi-account and password-check requests all go through the same remote login call.
 */
package app.auth

sealed class LoginRequest {

    abstract val grantType: String

    data class RefreshToken(val refreshToken: String) : LoginRequest() {
        override val grantType = "refresh_tokens"
    }

    data class UsernamePassword(
        val username: String,
        val password: String
    ) : LoginRequest() {
        override val grantType = "username_password"
    }

    data class MultiAccount(
        val accountId: Int,
        val accessToken: String
    ) : LoginRequest() {
        override val grantType = "bankidmulti"
    }

    /**
     * The repository treats this variant specially: a 400 invalid_grant response to it does not
     * log the user out.
     */
    data class PasswordVerify(
        val accessToken: String,
        val password: String
    ) : LoginRequest() {
        override val grantType = "password_verify"
    }

}
