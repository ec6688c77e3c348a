/*
 * Closed-auction search filters: no category by default, and sort LATEST_CLOSED unless set.
 */
package app.search

import app.catalog.AuctionSort
import app.catalog.Category

data class ClosedSearchParametersUiState(
    val category: Category? = null,
    val sort: AuctionSort = AuctionSort.LATEST_CLOSED
)
