package auction.ui

import app.bid.BidSuggestion

/**
 * State of the place-bid panel: a pending request, the price breakdown of the typed bid, the
 * confirmation dialog while one is open, and the validation error of the last typed bid.
 */
data class BidPanelState(
    val isLoading: Boolean = false,
    val calculation: BidSuggestion = BidSuggestion(),
    val dialogState: BidConfirmationUiState? = null,
    val error: BidError? = null,
)
