package auction.ui

import app.model2.Percentage
import app.model2.Timestamp

/**
 * What the place-bid screen shows of one auction, whichever list or screen it comes from.
 */
data class AuctionState(
    val title: String,
    val subtitle: String? = null,
    val endTime: String,
    val timeLeft: String,
    val isClosing: Boolean,
    val isClosed: Boolean,
    val notice: String? = null,
    val reference: String? = null,
    val minimumBid: Timestamp,
    val vat: Percentage,
    val buyerFee: Timestamp,
    val buyerFeeRate: String? = null,
    val buyerFeeWithVat: Timestamp,
    val leadingBid: Timestamp,
)

/** The place-bid screen's view of [this] auction, the item's [title] and its [reference]. */
fun AuctionUiState.toAuctionState(title: String, reference: String) = AuctionState(
    title = title,
    endTime = endDate.formatted,
    timeLeft = timeLeft.formatted,
    isClosing = closing,
    isClosed = closed,
    reference = reference,
    minimumBid = nextBidMinAmount,
    vat = vat,
    buyerFee = feeAmount,
    buyerFeeWithVat = feeInclVatAmount,
    leadingBid = leadingBidAmount ?: nextBidMinAmount,
)
