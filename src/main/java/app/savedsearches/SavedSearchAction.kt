/*
 * Defines a closed set of commands for the saved-searches screen; because the class is sealed, a
 * when expression over it can cover every case without an else branch.
 */
package app.savedsearches

sealed class SavedSearchAction(val label: String) {

    data object Start : SavedSearchAction("Start")
    data object Stop : SavedSearchAction("Stop")

    /**
     * Commands for a single entry name their target by its Int id.
     */
    data class UpdateNotify(val id: Int, val value: Boolean) : SavedSearchAction("UpdateNotify")
    data class UpdateName(val id: Int, val value: String) : SavedSearchAction("UpdateName")

    data class Delete(val id: Int) : SavedSearchAction("Delete")

    /**
     * Bulk commands carry no id.
     */
    data class UpdateAllNotify(val value: Boolean) : SavedSearchAction("UpdateAllNotify")
    data object DeleteAll : SavedSearchAction("DeleteAll")

}
