/*
 * Lists the outcomes the auction logic reports: auction endings, bid and bid-start results,
 * max-bid deletion, purchase-history URL lookup, refresh failures, notifier connection changes and
 * favorite toggling. Failures carry an ApiResult and rejections a BidBlockReason.
 */
package app.auction.messages

import app.model2.ApiResult
import app.model2.BidBlockReason

sealed class AuctionEvent {

    data class AuctionEndHighestBid(val name: String) : AuctionEvent()

    data class AuctionEndLost(val name: String) : AuctionEvent()

    data class AuctionEndWon(val name: String) : AuctionEvent()

    data object AuctionExtended : AuctionEvent()

    data class BidFailed(val error: ApiResult) : AuctionEvent()

    data object BidFailedOverbid : AuctionEvent()

    data object BidSuccess : AuctionEvent()

    data class BidRejected(val reason: BidBlockReason) : AuctionEvent()

    /**
     * Of the two overbid outcomes, only this one carries data.
     */
    data class BidSuccessOverbid(val bidderNumber: Int) : AuctionEvent()

    /**
     * Bid-start outcomes carry an id of the same type as StartBid's id, while plain bid outcomes
     * carry none.
     */
    data class BidStartFailed(val id: Int, val error: ApiResult) : AuctionEvent()

    data class BidStartRejected(val id: Int, val reason: BidBlockReason) : AuctionEvent()

    data class BidStartSuccess(val id: Int) : AuctionEvent()

    data object GetPurchaseHistoryMustVerify : AuctionEvent()

    data class GetPurchaseHistoryUrlFailed(val error: ApiResult) : AuctionEvent()

    data class GetPurchaseHistoryUrlSuccess(val url: String) : AuctionEvent()

    data object MaxBidDeleteSuccess : AuctionEvent()

    data class MaxBidDeleteFailed(val error: ApiResult) : AuctionEvent()

    data class RefreshAuctionDataFailed(val error: ApiResult) : AuctionEvent()

    data object NotifierReconnected : AuctionEvent()

    data object NotifierDisconnected : AuctionEvent()

    data class ToggleFavoriteFailed(val error: ApiResult) : AuctionEvent()
}
