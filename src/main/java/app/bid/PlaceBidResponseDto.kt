/*
 * Holds the result of placing a bid as kotlinx decodes it; only umb may be missing, which leaves
 * it null.
 */
package app.bid

import kotlinx.serialization.Serializable

@Serializable
data class PlaceBidResponseDto(
    val bidderNumber: Int,
    val bidProlongedAuctionEnd: Boolean,
    val overbid: Boolean,
    val leadingBid: Boolean,
    val umb: Long? = null,
    val leadingBidderNumber: Int,
    val leadingBidSum: Long,
    val bidStep: Long,
    val nextBidStep: Long,
    val endDate: String,
    val endDateUnix: Long,
    val resPriceReached: Boolean
)
