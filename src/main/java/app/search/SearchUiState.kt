package app.search

import app.bid.AuctionSummary
import app.model2.ApiResult
import app.model2.User

/**
 * A default instance is the page before its first load: no items, no user and no message.
 */
data class SearchUiState(
    val pageState: SearchPageState = SearchPageState.InitialLoad,
    val user: User? = null,
    val statusMessage: ApiResult? = null,
    val items: List<AuctionSummary> = emptyList(),
    val query: String = "",
    val isLoggedIn: Boolean = false,
    val results: SuggestionsUiState = SuggestionsUiState(),
    val parameters: SearchParametersUiState = SearchParametersUiState(),
    val totalResultsCount: Int = 0,
    val hasMoreResults: Boolean = false,
    val isLoadingMoreResults: Boolean = false,
    val categories: CategoriesUiState = CategoriesUiState(),
    val locations: LocationsUiState = LocationsUiState()
)
