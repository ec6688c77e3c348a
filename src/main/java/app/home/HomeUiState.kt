package app.home

import app.bid.AuctionSummary
import app.catalog.CategoryNode
import app.model2.ApiResult
import app.model2.PhoneNumber

/**
 * Everything the home screen shows: three auction sections, the saved searches with the selected
 * search's results, the user's favorites, the top-level categories and the config texts.
 */
data class HomeUiState(
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val isAuthenticating: Boolean = false,
    val isSubscribing: Boolean = false,
    val searchError: ApiResult? = null,
    val ongoingAuctions: HomeSearchResult = HomeSearchResult(),
    val endingSoonAuctions: HomeSearchResult = HomeSearchResult(),
    val latestAuctions: HomeSearchResult = HomeSearchResult(),
    val items: HomeSavedSearchesUiState = HomeSavedSearchesUiState(),
    val favorites: List<AuctionSummary> = emptyList(),
    val categories: List<CategoryNode> = emptyList(),
    val headline: PhoneNumber = PhoneNumber("", ""),
    val primaryText: String? = null,
    val secondaryText: String? = null
)
