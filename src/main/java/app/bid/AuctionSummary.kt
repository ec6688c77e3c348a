package app.bid

import app.catalog.Region
import app.model2.Duration
import app.model2.FormattedDate
import app.model2.Timestamp

/**
 * One auction formatted for a list card. remainingFormatted is recalculated every second while the
 * auction runs; isClosing is set once the remaining time reaches zero on an auction that has not
 * ended yet. favoriteLoading marks a favorite toggle waiting for the server.
 */
data class AuctionSummary(
    val id: Int,
    val imageUrl: String,
    val name: String,
    val remainingFormatted: Duration,
    val municipality: Region.Municipality,
    val resPriceReached: Boolean,
    val numberOfBids: Int,
    val leadingBidFormatted: Timestamp,
    val endDateFormatted: FormattedDate,
    val isCompanyOwned: Boolean,
    val isEnded: Boolean,
    val isBankrupt: Boolean,
    val isFavorite: Boolean,
    val highlighted: Boolean,
    val analyticsCategory: String,
    val analyticsCategoryId: String,
    val isClosing: Boolean = false,
    val favoriteLoading: Boolean = false,
)
