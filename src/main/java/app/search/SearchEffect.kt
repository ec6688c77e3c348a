package app.search

import app.model2.ApiResult

/**
 * One-shot effects of the search page, unlike state.
 */
sealed class SearchEffect {
    data class ShowError(val error: ApiResult) : SearchEffect()
}
