package app.search

import app.model2.ApiResult

/**
 * One-shot effects of the search page, unlike state.
 */
sealed class SearchEffect {
    data class ShowError(val error: ApiResult) : SearchEffect()

    /** Categories or locations could not be loaded for a sheet. */
    data class Alert(val error: ApiResult) : SearchEffect()

    /** A further page of results could not be loaded. */
    data class Warning(val error: ApiResult) : SearchEffect()

    /**
     * Saved carries no data; SaveFailed carries the error to show.
     */
    data object Saved : SearchEffect()

    data class SaveFailed(val error: ApiResult) : SearchEffect()
}
