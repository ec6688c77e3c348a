package app.auction

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import app.itemdetails.ItemDetailsViewState
import app.model2.Percentage
import app.model2.Timestamp

/**
 * What the item details' bid panel (AuctionDetailsContent) shows of one auction: the price,
 * the time left, the user's max bid, the bid count and the fees, and whether bidding has closed,
 * ended or sold. [toAuctionState] maps it from the item's [ItemDetailsViewState] (its
 * AuctionUiState and bids); no part of the app keeps it otherwise.
 */
class AuctionState(
    val title: State<String>,
    val remainingTime: State<String>,
    val myBid: Timestamp?,
    val bidCount: Int,
    val offerPrice: Timestamp?,
    val startPrice: State<String>,
    val personFee: State<String>,
    val companyFee: State<String>,
    val vatRate: Percentage,
    private val closed: Boolean,
    private val finished: Boolean,
    private val loading: Boolean,
    private val sold: Boolean,
) {
    /**
     * Plain getters over the private flags, fixed when the object is built.
     */
    fun isClosed() = closed
    fun isFinished() = finished
    fun isLoading() = loading
    fun isSold() = sold
}

/**
 * The bid panel's view of this item: the leading bid (or, before any bid, the lowest allowed)
 * as the price, the buyer's fee with VAT for a person and without for a company. A cancelled
 * auction is finished; a closed one whose reserve price was reached is sold.
 */
fun ItemDetailsViewState.toAuctionState(): AuctionState {
    // Before the first bid leadingBidAmount is null, so the lowest allowed next bid is shown
    // instead.
    val price = (auction.leadingBidAmount ?: auction.nextBidMinAmount).formatted
    // Every call builds fresh State objects. title and startPrice hold the same price, and
    // offerPrice is always null here. finished comes from cancelled, not closed. sold needs both
    // closed and reserve reached, so a closed auction below reserve is not sold.
    return AuctionState(
        title = mutableStateOf(price),
        remainingTime = mutableStateOf(auction.timeLeft.formatted),
        myBid = auction.userMaxBidAmount,
        bidCount = bids.size,
        offerPrice = null,
        startPrice = mutableStateOf(price),
        personFee = mutableStateOf(auction.feeInclVatAmount.formatted),
        companyFee = mutableStateOf(auction.feeAmount.formatted),
        vatRate = auction.vat,
        closed = auction.closed,
        finished = auction.cancelled,
        loading = bidding.isLoading,
        sold = auction.closed && auction.resPriceReached,
    )
}
