/*
 * Converts a socket notifier payload into an AuctionDetails model, turning each incoming bid into
 * a Bid and passing timestamps through formatIsoTimestamp.
 */
package app.net.socket

import app.model.auction.Bid
import app.model2.AuctionDetails
import app.util.formatIsoTimestamp
import socket.model.NotifierDto

internal fun NotifierDto.toRoomModel(): AuctionDetails {
    val bidList = biddingBox.bids
    // Bid ids are list positions, so they restart at 0 on every conversion and follow the
    // payload's order.
    val converted = bidList.mapIndexed { index, bid ->
        Bid(
            id = index,
            date = formatIsoTimestamp(bid.bidTimeUnix),
            bidderNumber = bid.user,
            amount = bid.bidSum,
            amountInclVat = bid.bidSumIncVat,
            isAuto = bid.autoBid,
            isNegotiated = bid.negotiation
        )
    }

    // The first bid's sum is the leading bid, or 0 when the bidding box holds no bids.
    val leadingBid = bidList.firstOrNull()?.bidSum ?: 0L
    val currentPrice = bidStep


    return AuctionDetails(
        endDate = formatIsoTimestamp(closeBox.auctionEndTimeUnix),
        resPriceReached = reservePriceReached,
        bids = converted,
        leadingBid = leadingBid,
        bidStep = currentPrice,
        nextBidStep = nextBid,
        numberOfBids = biddingBox.noBids,
        closed = false
    )
}
