/*
 * Bundles what the closed-auction search screen shows: loading and search progress, errors, paged
 * results, filters, categories and login status.
 */
package app.search

import app.bid.AuctionSummary
import app.model2.ApiResult

/**
 * A default instance is the first-load state: isLoading true, everything else empty, false or
 * zero.
 */
data class ClosedSearchViewState(
    val isLoading: Boolean = true,
    val loadingError: ApiResult? = null,

    val isSearching: Boolean = false,
    val isRefreshing: Boolean = false,
    val searchError: ApiResult? = null,
    val results: List<AuctionSummary> = emptyList(),
    val totalResultsCount: Int = 0,
    val hasMoreResults: Boolean = false,
    val isLoadingMoreResults: Boolean = false,

    val parameters: ClosedSearchParametersUiState = ClosedSearchParametersUiState(),

    val categories: CategoriesUiState = CategoriesUiState(),

    val userIsLoggedIn: Boolean = false,
)
