/*
 * Supplies the back stack entry for one destination, looking it up through the fragment's nav
 * controller on every call.
 */
package se.talrorio.app.android.item.sheet

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

internal class NavControllerGetter(
    private val fragment: Fragment,
    private val destinationId: Int,
) : () -> NavBackStackEntry {
    /**
     * getBackStackEntry throws IllegalArgumentException when the destination is not on the back
     * stack.
     */
    override fun invoke(): NavBackStackEntry =
        fragment.findNavController().getBackStackEntry(destinationId)
}
