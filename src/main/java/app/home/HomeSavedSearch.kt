/*
 * A saved search entry: numeric id, display name and stored search parameters.
 */
package app.home

import se.talrorio.app.search.domain.SearchParameters

data class HomeSavedSearch(
    val id: Int,
    val name: String,
    val parameters: SearchParameters
)
