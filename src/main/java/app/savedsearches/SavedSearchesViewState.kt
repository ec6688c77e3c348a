/*
 * Holds screen-wide state; isLoading defaults to true, so a fresh SavedSearchesViewState() means a
 * load in progress, with an empty list and no error.
 */
package app.savedsearches

import app.model2.ApiResult

data class SavedSearchesViewState(
    val isLoading: Boolean = true,

    val isLoadingUpdateName: Boolean = false,

    val isLoadingDeleteAll: Boolean = false,
    val isLoadingDelete: Boolean = false,

    val loadingError: ApiResult? = null,
    val userIsLoggedIn: Boolean = false,
    val savedSearches: List<SavedSearchUiState> = emptyList()
)
