/*
 * Checks a typed bid and chooses the confirmation screen to show for it. The bid is parsed and
 * formatted once. A failure carries a BidError for an empty, too low or non-whole bid. A success
 * carries a BidConfirmationUiState whose display type depends on autobid mode, the size of the
 * raise and whether the user already leads.
 */
package app.format2

import app.bid.BidDisplayType
import app.model2.FormatUseCases
import app.outcome.Result
import app.outcome.failure
import app.outcome.success
import app.parseDigitsToLong
import auction.ui.BidConfirmationUiState
import auction.ui.BidError

class BidStatusFactory(private val formatUseCases: FormatUseCases) {
    fun buildBidStatus(
        bid: String,
        allowAutobid: Boolean,
        minimumBid: Long,
        bidIncrement: Long,
        highBidForCalc: Long,
        isMaxAutobid: Boolean,
        isHighBidder: Boolean
    ): Result<BidConfirmationUiState> {
        val bidInCents = bid.parseDigitsToLong()
        val bidAmount = formatUseCases.money.formatPrice(bidInCents)
        // Only a non-empty string is checked against the limits, so an empty string always gives
        // Empty, whatever the parsed value.
        val error: BidError? =
            if (bid.isNotEmpty()) {
                when {
                    bidAmount.value < minimumBid -> BidError.TooLow(bidInCents)
                    // Bids must be whole currency units: 12300 cents passes, while 12350 gives
                    // NotHundreds. The minimum is checked first.
                    bidAmount.value % 100 != 0L -> BidError.NotHundreds
                    else -> null
                }
            } else {
                BidError.Empty
            }
        return if (error != null) {
            failure(error)
        } else {
            // A bid of at least ten times the next step counts as a large raise
            val isLargeRaise = bidAmount.value >= (highBidForCalc + bidIncrement) * 10
            val message =
                if (allowAutobid) {
                    if (isLargeRaise) {
                        BidConfirmationUiState(
                            type = BidDisplayType.AUTO_LARGE_RAISE,
                            bidAmount = bidAmount,
                            requiresInput = true,
                            isMaxBid = true
                        )
                    } else if (isMaxAutobid) {
                        BidConfirmationUiState(BidDisplayType.AUTO_UPDATE, bidAmount, isMaxBid = true)
                    } else {
                        BidConfirmationUiState(BidDisplayType.AUTO, bidAmount, isMaxBid = true)
                    }
                } else {
                    // Manual bids cover all four combinations of large raise and lead. Only the
                    // two large-raise states set requiresInput.
                    when {
                        isLargeRaise && isHighBidder -> {
                            BidConfirmationUiState(
                                type = BidDisplayType.MANUAL_LARGE_RAISE_LEAD,
                                bidAmount = bidAmount,
                                requiresInput = true
                            )
                        }

                        isLargeRaise && !isHighBidder -> {
                            BidConfirmationUiState(
                                type = BidDisplayType.MANUAL_LARGE_RAISE,
                                bidAmount = bidAmount,
                                requiresInput = true
                            )
                        }

                        !isLargeRaise && isHighBidder -> {
                            BidConfirmationUiState(BidDisplayType.MANUAL_LEAD, bidAmount)
                        }

                        else -> BidConfirmationUiState(BidDisplayType.MANUAL, bidAmount)
                    }
                }
            success(message)
        }
    }
}
