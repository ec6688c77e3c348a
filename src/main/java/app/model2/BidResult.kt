package app.model2

/**
 * Outcome of placing a bid: Success carries the server's answer; the other cases are the refusals
 * the server names by error code.
 */
sealed class BidResult {
    /**
     * umb is the only nullable field; every other value is always present on success.
     */
    data class Success(
        val bidderNumber: Int,
        val bidProlongedAuctionEnd: Boolean,
        val overbid: Boolean,
        val leadingBid: Boolean,
        val umb: Long?,
        val leadingBidderNumber: Int,
        val leadingBidSum: Long,
        val bidStep: Long,
        val nextBidStep: Long,
        val endDate: String,
        val resPriceReached: Boolean
    ) : BidResult()

    data object Banned : BidResult()
    data object BadAccount : BidResult()
    data object TermsNotAccepted : BidResult()
    data object VatNotValidated : BidResult()
    data object UserIsSeller : BidResult()
    /**
     * TooLow has no BidBlockReason counterpart; it turns on the amount bid, not the user.
     */
    data object TooLow : BidResult()
}
