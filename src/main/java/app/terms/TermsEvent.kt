package app.terms

import app.model2.ApiResult

/**
 * Outcome of accepting the terms, sent once as an event.
 */
sealed class TermsEvent {
    data object Success : TermsEvent()
    /**
     * message holds the failure as an ApiResult, not display text.
     */
    data class Error(val message: ApiResult) : TermsEvent()
}
