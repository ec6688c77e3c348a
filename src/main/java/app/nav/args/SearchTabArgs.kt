/*
 * Carries optional tab and subtab navigation arguments, rebuilt from a Bundle by one shared
 * private parser; equality, hashing and the string form all rest on those two values.
 */
package app.nav.args

import android.os.Bundle
import androidx.navigation.NavArgs

class SearchTabArgs(
    val tab: String?,
    val subtab: String?
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SearchTabArgs {
            return savedArgsFactory.parse(bundle)
        }

        private val savedArgsFactory = SavedArgsFactory()
    }

    private class SavedArgsFactory {
        fun parse(bundle: Bundle): SearchTabArgs {
            // Points the bundle at this class's loader before any values are read.
            bundle.classLoader = SearchTabArgs::class.java.classLoader

            // An absent key yields null, so an empty bundle parses to both fields null.
            val tab =
                if (bundle.containsKey("tab")) bundle.getString("tab") else null
            val subtab =
                if (bundle.containsKey("subtab")) bundle.getString("subtab") else null

            return SearchTabArgs(tab, subtab)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchTabArgs) {
            return false
        }
        if (this.tab != other.tab) {
            return false
        }
        if (this.subtab != other.subtab) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Nulls count as 0, so two all-null args hash to 0 and also compare equal.
        var result = tab?.hashCode() ?: 0
        result = 31 * result + (subtab?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SavedFragmentArgs(tab=$tab, subtab=$subtab)"
    }
}
