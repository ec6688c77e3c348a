package app.search

/**
 * Suggestions built from the search history, in history order.
 */
data class SuggestionsUiState(
    val suggestions: List<SearchSuggestion> = emptyList()
)
