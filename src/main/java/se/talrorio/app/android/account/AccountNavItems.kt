/*
 * Provides fixed navigation actions from the account fragment as companion properties, each one
 * naming a navigation action with no arguments.
 */
package se.talrorio.app.android.account

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import se.talrorio.app.android.R

/**
 * Navigation actions leading away from the account screen.
 */
abstract class AccountNavItems {
    companion object {
        /**
         * Each getter builds a new ActionOnlyNavDirections on every access.
         */
        val infoItem: NavDirections
            get() = ActionOnlyNavDirections(R.id.action_accountFragment_to_settings_graph)
        val historyItem: NavDirections
            get() = ActionOnlyNavDirections(R.id.action_accountFragment_to_feedbackFragment)
        val deleteItem: NavDirections
            get() = ActionOnlyNavDirections(R.id.action_accountFragment_to_switchAccountSheet)
    }
}
