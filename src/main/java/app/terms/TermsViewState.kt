package app.terms

import app.model2.ApiResult

/**
 * ssoToken is the single sign-on token for the gateway redirect to the terms page; it stays null
 * until Load succeeds, and loadingError is set when Load fails.
 */
data class TermsViewState(
    val isLoading: Boolean = true,
    val ssoToken: String? = null,
    val loadingError: ApiResult? = null,
    val isAccepting: Boolean = false,
)
