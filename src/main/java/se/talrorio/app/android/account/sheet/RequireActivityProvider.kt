/*
 * Adapts a fragment into a function that returns its host activity; requireActivity throws if the
 * fragment is not attached when called.
 */
package se.talrorio.app.android.account.sheet

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

// Supplies the fragment's host activity
class RequireActivityProvider(private val fragment: Fragment) : () -> FragmentActivity {
    override fun invoke(): FragmentActivity = fragment.requireActivity()
}
