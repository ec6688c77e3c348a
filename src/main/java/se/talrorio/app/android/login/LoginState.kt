package se.talrorio.app.android.login

/**
 * Represents the current state of the login.
 */
sealed class LoginState {
    /**
     * BankId login, optionally start automatically
     */
    data class BankId(val autoStart: Boolean) : LoginState()

    /**
     * BankId login initial state.
     */
    data object BankIdStart : LoginState()

    /**
     * Credentials login.
     */
    data object Credentials : LoginState()
}
