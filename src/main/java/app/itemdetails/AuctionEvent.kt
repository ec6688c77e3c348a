/*
 * Lists the outcomes the item-details code can report as one closed set: auction refresh and end
 * states, notifier connection changes, and the results of bid, bid-start, favorite, max-bid-delete
 * and URL requests. Because the class is sealed, a when over it can be exhaustive.
 */
package app.itemdetails

import app.model2.ApiResult
import app.model2.BidBlockReason
import app.model2.Timestamp

sealed class AuctionEvent {
    data class RefreshAuctionFailed(val error: ApiResult) : AuctionEvent()
    data class Overbid(val bidderNumber: Int, val amount: Timestamp) : AuctionEvent()
    data object AuctionExtended : AuctionEvent()
    data object AuctionEndWon : AuctionEvent()
    data object AuctionEndLost : AuctionEvent()
    data object AuctionEndHighestBid : AuctionEvent()
    data object NotifierReconnected : AuctionEvent()
    data object NotifierDisconnected : AuctionEvent()

    /**
     * A rejection carries a BidBlockReason while a failure carries an ApiResult, so the two stay
     * separate cases.
     */
    data class BidRejected(val reason: BidBlockReason) : AuctionEvent()
    data class BidFailed(val error: ApiResult) : AuctionEvent()
    data object BidSuccess : AuctionEvent()
    /**
     * Unlike the data-free BidSuccess and BidFailedOverbid, this success case also carries a
     * bidder number.
     */
    data class BidSuccessOverbid(val bidderNumber: Int) : AuctionEvent()
    data object BidFailedOverbid : AuctionEvent()

    data object BidStartSuccess : AuctionEvent()
    data class BidStartRejected(val reason: BidBlockReason) : AuctionEvent()
    data class BidStartFailed(val error: ApiResult) : AuctionEvent()

    data class ToggleFavoriteFailed(val error: ApiResult) : AuctionEvent()
    data class GetFavoritesFailed(val error: ApiResult) : AuctionEvent()

    data object MaxBidDeleteSuccess : AuctionEvent()
    data class MaxBidDeleteFailed(val error: ApiResult) : AuctionEvent()

    data class GetNordeaUrlSuccess(val url: String) : AuctionEvent()
    /**
     * The URL request ends in one of three cases: a URL, a must-verify case with no data, or an
     * ApiResult failure.
     */
    data object GetNordeaUrlMustVerify : AuctionEvent()
    data class GetNordeaUrlFailed(val error: ApiResult) : AuctionEvent()
}
