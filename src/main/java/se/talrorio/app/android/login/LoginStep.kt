/*
 * Sealed set of login screens; only BankId carries data, a flag for starting BankID automatically.
 */
package se.talrorio.app.android.login

sealed class LoginStep {
    data object Start : LoginStep()
    data object BankIdRequired : LoginStep()
    data object AccountPicker : LoginStep()
    data object Credentials : LoginStep()

    data class BankId(
        val autoStart: Boolean,
    ) : LoginStep()
}
