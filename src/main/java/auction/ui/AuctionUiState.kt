/*
 * Immutable snapshot of one auction's displayed state, covering the closed, closing and cancelled
 * flags, the user's max bid and lead, time left, the fee and VAT amounts, and the leading and next
 * minimum bids.
 */
package auction.ui

import app.model2.Duration
import app.model2.FormattedDate
import app.model2.Percentage
import app.model2.Timestamp

/**
 * Every field has a default, so AuctionUiState() is a blank state; only userMaxBidAmount and
 * leadingBidAmount are nullable.
 */
data class AuctionUiState(
    val closed: Boolean = false,
    val closing: Boolean = false,
    val cancelled: Boolean = false,
    val isLoadingDeleteMaxBid: Boolean = false,
    val userMaxBidAmount: Timestamp? = null,
    val userLeads: Boolean = false,
    val timeLeft: Duration = Duration(0L, ""),
    val endDate: FormattedDate = FormattedDate("", ""),
    val bidStepAmount: Timestamp = Timestamp(0L, "0"),
    val vat: Percentage = Percentage.NONE,
    val feeAmount: Timestamp = Timestamp(0L, "0"),
    val feeInclVatAmount: Timestamp = Timestamp(0L, "0"),
    val feeVatAmount: Timestamp = Timestamp(0L, "0"),
    val resPriceReached: Boolean = false,
    val leadingBidAmount: Timestamp? = null,
    val nextBidMinAmount: Timestamp = Timestamp(0L, ""),
)
