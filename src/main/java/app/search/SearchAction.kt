/*
 * Defines the closed set of search actions, each tagged with a fixed name equal to its class name;
 * only three of them carry data.
 */
package app.search

import app.catalog.AuctionSort

sealed class SearchAction(val name: String) {
    data object Start : SearchAction("Start")
    data object Stop : SearchAction("Stop")

    data object Refresh : SearchAction("Refresh")
    data object RefreshCategories : SearchAction("RefreshCategories")

    data object Search : SearchAction("Search")
    data object LoadMoreResults : SearchAction("LoadMoreResults")

    data class ToggleFavorite(val id: Int) : SearchAction("ToggleFavorite")

    /**
     * categoryId may be null, just as the category in ClosedSearchParametersUiState may be.
     */
    data class SetCategory(val categoryId: Int?) : SearchAction("SetCategory")

    data class SetSort(val sort: AuctionSort) : SearchAction("SetSort")
}
