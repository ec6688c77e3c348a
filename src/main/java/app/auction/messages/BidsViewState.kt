/*
 * Immutable snapshot of a bids screen: load status and error, bid items, bidding panel, terms
 * link, currency and user details.
 */
package app.auction.messages

import auction.ui.BidPanelState
import app.model2.ApiResult
import app.model2.UserType

data class BidsViewState(
    val isLoading: Boolean = true,
    val loadingError: ApiResult? = null,

    val isLoadingPurchaseHistoryUrl: Boolean = false,
    val items: List<UserBidItem> = emptyList(),
    val bidding: BidPanelState = BidPanelState(),
    val termsUrl: String = "",
    val currency: String = "",

    val userIsLoggedIn: Boolean = false,
    val userType: UserType? = null,
    val userMultiAccount: Boolean = false,
    val username: String? = null

)
