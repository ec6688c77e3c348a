/*
 * Holds one saved search's display fields and its search parameters; every property has a default,
 * so SavedSearchUiState() builds an empty placeholder entry.
 */
package app.savedsearches

import app.model2.FormattedDate
import se.talrorio.app.search.domain.SearchParameters

data class SavedSearchUiState(
    val id: Int = 0,
    val name: String = "",
    val description: String = "",
    val createdDate: FormattedDate = FormattedDate("", ""),

    val notify: Boolean = false,
    val isLoadingNotify: Boolean = false,

    val parameters: SearchParameters = SearchParameters()
)
