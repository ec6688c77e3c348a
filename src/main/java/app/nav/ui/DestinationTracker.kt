/*
 * Records the latest fragment and dialog destinations from navigation change callbacks. A fragment
 * change counts as a new screen, so it resets the index and drops any recorded dialog.
 */
package app.nav.ui

import android.os.Bundle
import androidx.navigation.NavDestination

internal class DestinationTracker {
    var fragmentDestination: Destination? = null
        private set

    var index: Int = 0

    private var dialogDestination: Destination? = null

    fun onDestinationChanged(destination: NavDestination, arguments: Bundle?) {
        // Destinations from any other navigator name leave all state untouched.
        when (destination.navigatorName) {
            "fragment" -> {
                fragmentDestination = Destination(
                    id = destination.id,
                    data = arguments
                )
                // The index can also be set from outside, but any fragment change always sets it
                // back to zero.
                index = 0
                dialogDestination = null
            }
            "dialog" -> {
                dialogDestination = Destination(
                    id = destination.id,
                    data = arguments
                )
            }
        }
    }
}
