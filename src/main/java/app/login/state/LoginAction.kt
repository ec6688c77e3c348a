/*
 * Lists the login screen actions, and each subtype passes its own class name as name. LogIn
 * carries the entered username and password, and SelectAccount carries an account id.
 */
package app.login.state

sealed class LoginAction(
    val name: String
) {
    data object Load : LoginAction("Load")
    data object StartBankId : LoginAction("StartBankId")
    data object CancelBankId : LoginAction("CancelBankId")
    data class LogIn(val username: String, val password: String) : LoginAction("LogIn")
    data class SelectAccount(val id: Int) : LoginAction("SelectAccount")
}
