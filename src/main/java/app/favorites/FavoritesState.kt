/*
 * Immutable favorites screen snapshot: loading flag, last error, auction items and signed-in flag.
 */
package app.favorites

import app.bid.AuctionSummary
import app.model2.ApiResult

data class FavoritesState(
    val isLoading: Boolean = false,
    val error: ApiResult? = null,
    val items: List<AuctionSummary> = emptyList(),
    val hasUser: Boolean = false
)
