package app.ui.topbar

import app.model2.ApiResult

/**
 * What topBar shows: a spinner while [isLoading], else the error dialog for [error], else the HTML
 * [title] as the page's body above an action button labelled [actionState].
 */
data class TopBarState(
    val isLoading: Boolean = false,
    val error: ApiResult? = null,
    val title: String = "",
    val actionState: String = "",
)
