package app

/**
 * Actions the main activity sends to [AppViewModel]; name is the label sent to analytics.
 */
sealed class AppIntent(val name: String) {
    data object Resume : AppIntent("Resume")
    data object Pause : AppIntent("Pause")
    /**
     * id is the account to switch to; the analytics label is "SwitchAccount" whatever the id.
     */
    data class SwitchAccount(val id: Int) : AppIntent("SwitchAccount")
}
