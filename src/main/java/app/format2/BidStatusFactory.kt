package app.format2

import app.bid.BidDialogState
import app.bid.BidDisplayType
import app.bid.BidError
import app.model2.FormatUseCases
import app.outcome.Result
import app.outcome.failure
import app.outcome.success
import app.parseDigitsToLong

class BidStatusFactory(private val formatUseCases: FormatUseCases) {
    fun buildBidStatus(
        bid: String,
        allowAutobid: Boolean,
        minimumBid: Long,
        bidIncrement: Long,
        highBidForCalc: Long,
        isMaxAutobid: Boolean,
        isHighBidder: Boolean
    ): Result<BidDialogState> {
        // An empty bid string is reported as Empty before amount checks; otherwise only the digits
        // are parsed.
        val bidInCents = parseDigitsToLong(bid)
        val bidAmount = formatUseCases.money.formatPrice(bidInCents)
        val error: BidError? =
            if (bid.isNotEmpty()) {
                when {
                    bidAmount.value < minimumBid -> BidError.BelowMinimum(bidInCents)
                    // Bids must be whole currency units: 12300 cents passes, while 12350 gives
                    // InvalidIncrement. The minimum is checked first.
                    bidAmount.value % 100 != 0L -> BidError.InvalidIncrement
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
                        BidDialogState(
                            type = BidDisplayType.AUTO_LARGE_RAISE,
                            bidAmount = bidAmount,
                            isLargeIncrease = true,
                            autofill = true
                        )
                    } else if (isMaxAutobid) {
                        BidDialogState(BidDisplayType.AUTO_UPDATE, bidAmount, autofill = true)
                    } else {
                        BidDialogState(BidDisplayType.AUTO, bidAmount, autofill = true)
                    }
                } else {
                    // For manual bids the four branches cover each combination of a large raise
                    // and high-bidder status, so each combination has its own display type.
                    when {
                        isLargeRaise && isHighBidder -> {
                            BidDialogState(
                                type = BidDisplayType.MANUAL_LARGE_RAISE_LEAD,
                                bidAmount = bidAmount,
                                isLargeIncrease = true
                            )
                        }

                        isLargeRaise && !isHighBidder -> {
                            BidDialogState(
                                type = BidDisplayType.MANUAL_LARGE_RAISE,
                                bidAmount = bidAmount,
                                isLargeIncrease = true
                            )
                        }

                        !isLargeRaise && isHighBidder -> {
                            BidDialogState(BidDisplayType.MANUAL_LEAD, bidAmount)
                        }

                        else -> BidDialogState(BidDisplayType.MANUAL, bidAmount)
                    }
                }
            success(message)
        }
    }
}
