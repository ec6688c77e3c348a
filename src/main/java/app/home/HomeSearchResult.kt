/*
 * Auction summaries, total count and a more-results flag, tagged with their search parameters.
 */
package app.home

import app.bid.AuctionSummary
import se.talrorio.app.search.domain.SearchParameters

data class HomeSearchResult(
    val items: List<AuctionSummary> = emptyList(),
    val totalCount: Int = 0,
    val hasMore: Boolean = false,
    val parameters: SearchParameters = SearchParameters()
)
