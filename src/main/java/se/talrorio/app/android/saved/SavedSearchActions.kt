/*
 * Builds the navigation directions that the saved-searches screen uses to open its three sheets.
 * The Factory companion is the only public entry point and returns each action as a plain
 * NavDirections, so callers never see the two private classes. Each private class holds its
 * arguments as fields and writes them into a Bundle only when arguments is read. Each one also
 * defines equals and hashCode over all of its fields, so two directions built with the same values
 * count as equal.
 */
package se.talrorio.app.android.saved

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import se.talrorio.app.android.R

abstract class SavedSearchActions {

    /**
     * The class is abstract and has no instances, so callers use
     * SavedSearchActions.Factory.create... or SavedSearchActions.create... directly.
     */
    companion object Factory {
        /** Action without arguments */
        fun createDefaultAction(): NavDirections =
            ActionOnlyNavDirections(R.id.action_savedFragment_to_deleteAllSheet)

        /** Opens the delete sheet for a saved search */
        fun createDeleteSheetAction(savedSearchId: Int, name: String): NavDirections =
            DeleteSheetAction(savedSearchId, name)

        /** Opens the update name sheet for a saved search */
        fun createUpdateNameSheetAction(savedSearchId: Int, currentName: String): NavDirections =
            UpdateNameSheetAction(savedSearchId, currentName)
    }

    // ---- internal concrete directions ----

    private class DeleteSheetAction(
        private val savedSearchId: Int,
        private val name: String,
    ) : NavDirections {

        override val actionId: Int = R.id.action_savedFragment_to_deleteSheet

        /**
         * A fresh Bundle is built on every read, so changing a returned Bundle does not change
         * what later reads return.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                // The destination finds these values by their key strings, so renaming a key only
                // here breaks that lookup.
                putInt("savedSearchId", savedSearchId)
                putString("name", name)
            }

        /**
         * Both fields must match. For example, (3, "Jobs") equals another (3, "Jobs") but not (3,
         * "jobs"), because String comparison is case-sensitive.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DeleteSheetAction) return false
            if (savedSearchId != other.savedSearchId) return false
            if (name != other.name) return false
            return true
        }

        override fun hashCode(): Int {
            // Combines the fields in the same order equals checks them. For id 3 the result starts
            // at 3 and becomes 93 plus the name's hash.
            var result = savedSearchId.hashCode()
            result = 31 * result + name.hashCode()
            return result
        }

        override fun toString(): String =
            "ActionSavedFragmentToDeleteSheet(savedSearchId=$savedSearchId, name=$name)"
    }

    private class UpdateNameSheetAction(
        private val savedSearchId: Int,
        private val currentName: String,
    ) : NavDirections {

        override val actionId: Int = R.id.action_savedFragment_to_editNameSheet

        /**
         * This action uses the key "currentName" instead of "name", so its destination reads a
         * different key than the delete sheet does.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                putInt("savedSearchId", savedSearchId)
                putString("currentName", currentName)
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UpdateNameSheetAction) return false
            if (savedSearchId != other.savedSearchId) return false
            if (currentName != other.currentName) return false
            return true
        }

        override fun hashCode(): Int {
            var result = savedSearchId.hashCode()
            result = 31 * result + currentName.hashCode()
            return result
        }

        override fun toString(): String =
            "ActionSavedFragmentToUpdateNameSheet(savedSearchId=$savedSearchId, currentName=$currentName)"
    }
}
