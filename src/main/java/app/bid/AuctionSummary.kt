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
) {
    /**
     * The preview has two hours left (2 * 3600 = 7200 seconds shown as "2 h"), three bids and
     * reserve not reached, so the card shows a running auction. The seconds and the text must
     * agree. isClosing and favoriteLoading keep their false defaults.
     */
    companion object {
        /** A sample running auction for the card previews (app/ui/components/ComposableSingletons.kt). */
        fun preview() = AuctionSummary(
            id = 1,
            imageUrl = "",
            name = "John Deere 6155R",
            remainingFormatted = Duration(seconds = 2 * 3600, formatted = "2 h"),
            municipality = Region.Municipality(id = 180, name = "Stockholm", countyId = 1, countyName = "Stockholms län"),
            resPriceReached = false,
            numberOfBids = 3,
            leadingBidFormatted = Timestamp(value = 125_000, formatted = "125 000 kr"),
            endDateFormatted = FormattedDate(iso8601 = "2026-12-24T12:00:00Z", formatted = "24 dec 12:00"),
            isCompanyOwned = false,
            isEnded = false,
            isBankrupt = false,
            isFavorite = false,
            highlighted = false,
            analyticsCategory = "",
            analyticsCategoryId = "",
        )
    }
}
