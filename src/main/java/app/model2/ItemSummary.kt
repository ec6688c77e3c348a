package app.model2

import app.catalog.Region

/**
 * One auction as listed in search results and bids, before formatting for display. endDate is
 * ISO 8601 text. analyticsCategory and analyticsCategoryId are the joined category names and ids
 * sent with tracking events.
 */
data class ItemSummary(
    val id: Int,
    val imageUrl: String,
    val name: String,
    val municipality: Region.Municipality,
    val endDate: String,
    val resPriceReached: Boolean,
    val bidCount: Int,
    val leadingBid: Long,
    val closed: Boolean,
    val bankruptcy: Boolean,
    val analyticsCategory: String,
    val analyticsCategoryId: String
)
