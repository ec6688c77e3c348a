/*
 * Holds the whole state of an item details view in one immutable data class: user flags, support
 * and link strings, the nested item, auction and bid panel states, and the lists of bids and
 * vendor items.
 */
package app.itemdetails

import app.bid.AuctionSummary
import app.model.auction.FinancingOption
import app.model.auction.LoadingHelp
import app.model2.ApiResult
import app.model2.PhoneNumber
import app.model2.UserType
import auction.ui.AuctionUiState
import auction.ui.BidPanelState

/**
 * Every field has a default, so ItemDetailsViewState() is the starting state: isLoading is true,
 * there is no loadingError, the user is logged out, strings are empty, lists are empty and
 * optionals are null. Updates go through copy(), and the generated equals compares each property
 * using that property's own equals.
 */
data class ItemDetailsViewState(
    val id: Int = 0,
    // is in favorites/bookmarks?
    val isFavorite: Boolean = false,
    // the favorite button has been clicked, the server not replied yet
    val isLoadingFavorite: Boolean = false,
    val translated: Boolean = false,
    val isLoading: Boolean = true,
    val loadingError: ApiResult? = null,
    val userIsLoggedIn: Boolean = false,
    val userType: UserType? = null,
    val userTypeBlocked: Boolean = false,
    val userIsBanned: Boolean = false,
    val userMultiAccount: Boolean = false,
    val username: String? = null,
    val supportPhone: PhoneNumber = PhoneNumber("", ""),
    val supportMail: String = "",
    val sellUrl: String = "",
    val termsUrl: String = "",
    val chatUrl: String = "",

    val data: ItemDataUiState = ItemDataUiState(),
    val auction: AuctionUiState = AuctionUiState(),
    val bidding: BidPanelState = BidPanelState(),

    val currency: String = "",
    val freightInfoHtml: String? = null,
    val financingAvailability: FinancingOption = FinancingOption.None(""),
    val isLoadingNordeaUrl: Boolean = false,
    val loadingHelpAvailability: LoadingHelp = LoadingHelp.UNKNOWN,
    val loadingHelpText: String = "",
    val bids: List<BidUiState> = listOf(),
    val moreFromVendor: List<AuctionSummary> = listOf(),
    val emissionSavings: Int? = null,
    val anthesisUrl: String = ""
)
