/*
 * State of the confirmation step for one bid: its display type and amount, whether input is
 * required or mismatched, and the max-bid and loading flags.
 */
package auction.ui

import app.bid.BidDisplayType
import app.model2.Timestamp

data class BidConfirmationUiState(
    val type: BidDisplayType = BidDisplayType.MANUAL,
    val bidAmount: Timestamp = Timestamp(0L, ""),
    val requiresInput: Boolean = false,
    val inputMismatch: Boolean = false,
    val isMaxBid: Boolean = false,
    val isLoading: Boolean = false,
)
