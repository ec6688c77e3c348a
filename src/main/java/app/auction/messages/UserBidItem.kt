/*
 * Bundles one bid entry's identifiers with its category levels, auction summary and auction
 * display state.
 */
package app.auction.messages

import auction.ui.AuctionUiState
import app.bid.AuctionSummary
import app.model2.CategoryLevels

data class UserBidItem(
    val id: Int,
    val bidderNumber: Int,
    val categoryLevels: CategoryLevels,
    val summary: AuctionSummary,
    val auction: AuctionUiState,
)
