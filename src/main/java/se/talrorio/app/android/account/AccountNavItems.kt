package se.talrorio.app.android.account

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import resources.AccountNavTarget

/**
 * Navigation actions leading away from the account screen.
 */
abstract class AccountNavItems {
    /**
     * Each getter builds a new ActionOnlyNavDirections on every access, carrying only the action
     * id with no arguments.
     */
    companion object {
        val infoItem: NavDirections
            get() = ActionOnlyNavDirections(AccountNavTarget.infoAction)
        val historyItem: NavDirections
            get() = ActionOnlyNavDirections(AccountNavTarget.historyAction)
        val deleteItem: NavDirections
            get() = ActionOnlyNavDirections(AccountNavTarget.deleteAction)
    }
}
