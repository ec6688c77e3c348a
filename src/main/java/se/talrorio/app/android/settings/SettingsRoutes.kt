package se.talrorio.app.android.settings

import app.nav.ui.NavDestinations
import M2.a_2
import M2.j_2

/**
 * Centralized route definitions for Settings.
 */
abstract class SettingsRoutes {
    /**
     * Each call builds a new route value from its destination; nothing is cached.
     */
    companion object {
        fun primaryRoute(): j_2 = a_2(NavDestinations.primary)
        fun secondaryRoute(): j_2 = a_2(NavDestinations.secondary)
    }
}
