/*
 * Wraps two navigation action ids that start from the settings fragment as NavDirections with no
 * arguments. Each call builds a new object.
 */
package se.talrorio.app.android.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import se.talrorio.app.android.R

/**
 * Centralized route definitions for Settings.
 */
abstract class SettingsRoutes {
    companion object {
        fun primaryRoute(): NavDirections = ActionOnlyNavDirections(R.id.action_settingsFragment_to_notificationSettingsFragment)
        fun secondaryRoute(): NavDirections = ActionOnlyNavDirections(R.id.action_settingsFragment_to_feedbackFragment)
    }
}
