/*
 * Lists the password-verify screen actions, each named after its subtype; PasswordVerify carries
 * the entered password.
 */
package app.login.state

sealed class PasswordVerifyAction(
    val name: String
) {
    data object StartBankId : PasswordVerifyAction("StartBankId")
    data object CancelBankId : PasswordVerifyAction("CancelBankId")
    data class PasswordVerify(val password: String) : PasswordVerifyAction("PasswordVerify")
}
