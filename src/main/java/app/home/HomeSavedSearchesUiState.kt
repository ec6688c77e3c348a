/*
 * An immutable snapshot of the saved-searches section, whose defaults describe an empty, idle
 * state.
 */
package app.home

import app.model2.ApiResult

data class HomeSavedSearchesUiState(
    val selectedId: Int = -1,
    val items: List<HomeSavedSearch> = emptyList(),
    val isSearching: Boolean = false,
    val isRefreshing: Boolean = false,
    val searchError: ApiResult? = null,
    val results: HomeSearchResult = HomeSearchResult()
)
