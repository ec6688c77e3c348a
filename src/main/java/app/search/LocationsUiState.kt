/*
 * Region list, result count with its loading flag, and an optional earlier LocationSelection.
 */
package app.search

import app.catalog.Region

data class LocationsUiState(
    val resultCount: Int = 0,
    val previousSelection: LocationSelection? = null,
    val isLoadingResultCount: Boolean = false,

    val list: List<Region> = emptyList(),
)
