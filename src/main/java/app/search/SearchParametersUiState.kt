/*
 * Bundles every search input into one immutable value; by default the text query is empty, no
 * category is set and results sort by highest bid.
 */
package app.search

import app.catalog.AuctionSort
import app.catalog.Category
import se.talrorio.app.search.domain.Filters

data class SearchParametersUiState(
    val location: LocationSelection = LocationSelection(),
    val category: Category? = null,
    val text: String = "",
    val sort: AuctionSort = AuctionSort.HIGHEST_BID,
    val filters: Filters = Filters()
)
