package app.search

/**
 * Where the search page is in its item load.
 */
enum class SearchPageState {
    /**
     * A default SearchUiState starts in InitialLoad.
     */
    InitialLoad,
    Refreshing,
    Success,
    Error
}
