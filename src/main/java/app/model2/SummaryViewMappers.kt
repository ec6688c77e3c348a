package app.model2

import app.bid.AuctionSummary
import app.util.secondsUntil
import app.auction.repository.ClockSync

// The list-card mappers of ModelMappers.kt (not in this branch's build), as the home and
// favorites view models use them.

/**
 * Favorite and highlighted default to false when callers omit them.
 */
fun ItemSummary.buildSummaryView(
    formatUseCases: FormatUseCases,
    syncedTimeRepository: ClockSync,
    favorite: Boolean = false,
    highlighted: Boolean = false
): AuctionSummary {
    val remaining =
        secondsUntil(endDate, syncedTimeRepository.getSyncedTime())
    val formattedDuration = formatUseCases.time.formatTime(remaining)
    val formattedLeadingBid = formatUseCases.money.formatPrice(leadingBid)
    val formattedDateTime = formatUseCases.date.formatTimestamp(endDate)
    // Same rule as the detail view: a closed auction never counts as ended.
    val ended = !closed && remaining == 0L
    return AuctionSummary(
        id = id,
        imageUrl = imageUrl,
        name = name,
        remainingFormatted = formattedDuration,
        municipality = municipality,
        resPriceReached = resPriceReached,
        numberOfBids = bidCount,
        leadingBidFormatted = formattedLeadingBid,
        endDateFormatted = formattedDateTime,
        isCompanyOwned = closed,
        isEnded = ended,
        isBankrupt = bankruptcy,
        isFavorite = favorite,
        highlighted = highlighted,
        analyticsCategory = analyticsCategory,
        analyticsCategoryId = analyticsCategoryId
    )
}

/**
 * Rebuilds model with updated auction details
 */
fun AuctionSummary.rebuildSummaryView(
    formatUseCases: FormatUseCases,
    syncedTimeRepository: ClockSync,
    details: AuctionDetails,
    highlighted: Boolean = false
): AuctionSummary {
    // Fields not passed to copy, such as id, name, isBankrupt and isFavorite, keep their current
    // values.
    val remaining =
        secondsUntil(details.endDate, syncedTimeRepository.getSyncedTime())
    val formattedDuration = formatUseCases.time.formatTime(remaining)
    // A missing leading bid is shown as a formatted zero rather than left empty.
    val formattedLeadingBid = formatUseCases.money.formatPrice(details.leadingBid ?: 0L)
    val formattedDateTime = formatUseCases.date.formatTimestamp(details.endDate)
    // Highlighted defaults to false, so callers must pass it to keep a highlight.
    return copy(
        remainingFormatted = formattedDuration,
        resPriceReached = details.resPriceReached,
        numberOfBids = details.numberOfBids,
        leadingBidFormatted = formattedLeadingBid,
        endDateFormatted = formattedDateTime,
        isCompanyOwned = details.closed,
        isEnded = !details.closed && remaining == 0L,
        highlighted = highlighted
    )
}
