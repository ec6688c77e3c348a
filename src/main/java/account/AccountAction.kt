/*
 * Lists the requests an account view can issue, each tagged with a fixed name string; only
 * SwitchAccount carries data, the id of the account to switch to.
 */
package account

sealed class AccountAction(val name: String) {
    data object Start : AccountAction("Start")
    data object Stop : AccountAction("Stop")
    data object LogOut : AccountAction("LogOut")

    data class SwitchAccount(val id: Int) : AccountAction("SwitchAccount") {
        override fun toString(): String = "SwitchAccount(id=$id)"
    }

    data object GetAccountInfoUrl : AccountAction("GetAccountInfoUrl")
    data object GetPurchaseHistoryUrl : AccountAction("GetPurchaseHistoryUrl")
    data object GetDeleteAccountUrl : AccountAction("GetDeleteAccountUrl")
}
