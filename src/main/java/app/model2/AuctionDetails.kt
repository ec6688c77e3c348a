package app.model2

import app.model.auction.Bid

/**
 * Live auction state shared by the detail, list and socket updates. endDate is ISO 8601 text.
 * bids are ordered with the leading bid first. A null leadingBid means no bid has been placed.
 * closed marks a closed (company-owned) auction, not an ended one.
 */
data class AuctionDetails(
    val endDate: String,
    val resPriceReached: Boolean,
    val bids: List<Bid>,
    val leadingBid: Long?,
    val bidStep: Long,
    val nextBidStep: Long,
    val numberOfBids: Int,
    val closed: Boolean
)
