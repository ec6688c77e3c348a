/*
 * Maps auction details, item summaries, bids and search input into UI states and search
 * parameters. Each auction mapper reads the synced clock once and turns the end date into seconds
 * remaining. It then formats prices, times and dates through the money, time and date formatters
 * of FormatUseCases. An auction counts as ended or closing only while it is not closed and zero
 * seconds remain. The auction rebuild goes back through buildAuctionView with the fees already
 * held in the state, while the summary rebuild copies the existing summary and replaces only the
 * fields taken from the new details.
 */
package app.model2

import app.bid.AuctionSummary
import app.util.secondsUntil
import app.auction.repository.ClockSync
import app.itemdetails.BidUiState
import app.model.auction.Bid
import app.search.SearchParametersUiState
import app.toCountyIds
import app.toMunicipalityIds
import se.talrorio.app.search.domain.SearchParameters
import auction.ui.AuctionUiState

/**
 * lowPrice and highPrice are the fee without and with VAT; favorite ends up as userLeads and
 * extraPrice as the user's max bid.
 */
fun buildAuctionView(
    formatUseCases: FormatUseCases,
    syncedTimeRepository: ClockSync,
    details: AuctionDetails,
    vat: Percentage,
    lowPrice: Long,
    highPrice: Long,
    extraPrice: Long?,
    favorite: Boolean
): AuctionUiState {
    val remaining =
        secondsUntil(details.endDate, syncedTimeRepository.getSyncedTime())

    // A null extraPrice leaves userMaxBidAmount null instead of formatting a zero.
    val extraPriceFormatted = extraPrice?.let { formatUseCases.money.formatPrice(it) }
    val formattedDuration = formatUseCases.time.formatTime(remaining)
    // Closed auctions are never flagged as closing here, even when remaining is zero.
    val ended = !details.closed && remaining == 0L
    val formattedDate = formatUseCases.date.formatTimestamp(details.endDate)
    val formattedBidStep = formatUseCases.money.formatPrice(details.bidStep)
    // With no leading bid this stays null, whereas rebuildSummaryView formats zero in that case.
    val formattedLeadingBid = details.leadingBid?.let { formatUseCases.money.formatPrice(it) }
    val formattedNextStep = formatUseCases.money.formatPrice(details.nextBidStep)
    val formattedLowPrice = formatUseCases.money.formatPrice(lowPrice)
    val formattedHighPrice = formatUseCases.money.formatPrice(highPrice)
    // Subtracted as raw Longs before formatting: lowPrice 1000 and highPrice 1250 give a VAT
    // amount of 250.
    val formattedDiff = formatUseCases.money.formatPrice(highPrice - lowPrice)


    // cancelled and isLoadingDeleteMaxBid are always false here, so rebuilding through this
    // function resets them too.
    return AuctionUiState(
        cancelled = false,
        closed = details.closed,
        closing = ended,
        isLoadingDeleteMaxBid = false,
        resPriceReached = details.resPriceReached,
        userMaxBidAmount = extraPriceFormatted,
        userLeads = favorite,
        vat = vat,
        leadingBidAmount = formattedLeadingBid,
        nextBidMinAmount = formattedNextStep,
        bidStepAmount = formattedBidStep,
        timeLeft = formattedDuration,
        endDate = formattedDate,
        feeAmount = formattedLowPrice,
        feeInclVatAmount = formattedHighPrice,
        feeVatAmount = formattedDiff
    )
}

/**
 * A null category yields a null categoryId, which leaves the category unfiltered.
 */
fun SearchParametersUiState.toSearchParameters(): SearchParameters {
    // Location supplies the county ids, the municipality ids and the neighbouring-counties flag;
    // text, sort and filters pass through as they are.
    return SearchParameters(
        countyIds = location.toCountyIds(),
        municipalityIds = location.toMunicipalityIds(),
        neighbouringCounties = location.neighbouringCounties,
        categoryId = category?.id,
        text = text,
        sort = sort,
        filters = filters
    )
}

/**
 * Both flags default to false, so a summary built without them is neither favorite nor
 * highlighted.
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
    // Uses the same test as buildAuctionView and rebuildSummaryView, so all three agree for the
    // same end date and clock.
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
 * Amounts and date are only formatted; bidderNumber is compared with the caller's
 * usersBidderNumber to set isUsers.
 */
fun Bid.buildBidView(formatUseCases: FormatUseCases, usersBidderNumber: Int?): BidUiState {
    val formattedAmount = formatUseCases.money.formatPrice(amount)
    val formattedInclVat = formatUseCases.money.formatPrice(amountInclVat)
    val formattedDate = formatUseCases.date.formatTimestamp(date)
    // Both conditions are needed: usersBidderNumber 12 against bidderNumber 12 gives true, while a
    // null usersBidderNumber marks no bid as the user's.
    val usersBid = usersBidderNumber != null && bidderNumber == usersBidderNumber
    return BidUiState(
        id = id,
        amount = formattedAmount,
        amountInclVat = formattedInclVat,
        date = formattedDate,
        isUsers = usersBid,
        isAuto = isAuto,
        isNegotiated = isNegotiated,
        bidderNumber = bidderNumber
    )
}

/**
 * Rebuilds the model with updated auction details or favorite status
 */
fun AuctionUiState.rebuildAuctionView(
    formatUseCases: FormatUseCases,
    syncedTimeRepository: ClockSync,
    details: AuctionDetails,
    extraPrice: Long?,
    favorite: Boolean
): AuctionUiState {
    // Vat and the fee amounts come from this model. Only details, extraPrice and favorite take
    // new values.
    return buildAuctionView(
        formatUseCases = formatUseCases,
        syncedTimeRepository = syncedTimeRepository,
        details = details,
        vat = vat,
        lowPrice = feeAmount.value,
        highPrice = feeInclVatAmount.value,
        extraPrice = extraPrice,
        favorite = favorite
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
    // Recomputed from the new end date and the current synced time, so remainingFormatted and
    // isEnded reflect the moment of the rebuild.
    val remaining =
        secondsUntil(details.endDate, syncedTimeRepository.getSyncedTime())
    val formattedDuration = formatUseCases.time.formatTime(remaining)
    // A missing leading bid is shown here as a formatted zero.
    val formattedLeadingBid = formatUseCases.money.formatPrice(details.leadingBid ?: 0L)
    val formattedDateTime = formatUseCases.date.formatTimestamp(details.endDate)
    // copy keeps id, image, name, municipality, bankruptcy, favorite and analytics fields;
    // highlighted falls back to false unless the caller passes it.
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
