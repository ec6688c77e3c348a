/*
 * Holds the output of one TimedItemsUpdater pass: the refreshed items, the newly closing ids and
 * all closing ids.
 */
package app.format2

import app.bid.AuctionSummary

data class UpdateTimeUseCaseResult(
    val items: List<AuctionSummary>,
    val newClosingItems: List<Int>,
    val closingItems: List<Int>
)
