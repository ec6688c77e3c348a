/*
 * Refreshes each auction item's remaining-time text against the synced server clock and marks
 * items that reach zero as closing. The result keeps the input order and also lists the ids of
 * every closing item, plus the ids of items that became closing in this pass.
 */
package app.format2

import app.auction.repository.ClockSync
import app.bid.AuctionSummary
import app.util.secondsUntil

class TimedItemsUpdater(
    private val formatTimeUseCase: TimeFormatter,
    private val syncedTimeRepository: ClockSync
) {
    fun updateItems(items: List<AuctionSummary>): UpdateTimeUseCaseResult {
        val updatedItems = ArrayList<AuctionSummary>()
        val serverTime = syncedTimeRepository.getSyncedTime()
        val newClosingItems = ArrayList<Int>()
        val closingItems = ArrayList<Int>()

        for (item in items) {
            // Ended items keep their old text and are never counted as closing.
            if (item.isEnded) {
                updatedItems.add(item)
                continue
            }
            val timeLeft = secondsUntil(item.endDateFormatted.iso8601, serverTime)
            val formattedTime = formatTimeUseCase.formatTime(timeLeft)
            // Copy only when the displayed time changed or the item has just reached zero
            val updatedItem =
                if (item.remainingFormatted.formatted != formattedTime.formatted || (timeLeft == 0L)
                        && !item.isClosing
                ) {
                    // Ended items were skipped above, so isClosing is set exactly when timeLeft is
                    // zero. && binds tighter than || in the test above, so a changed text alone is
                    // enough to copy.
                    item.copy(
                        remainingFormatted = formattedTime, isClosing = !item.isEnded && timeLeft == 0L
                    )
                } else {
                    item
                }
            if (updatedItem.isClosing) {
                // Comparing with the incoming item reports an id as newly closing only on the pass
                // where it first turns closing.
                if (!item.isClosing) {
                    newClosingItems.add(item.id)
                }
                closingItems.add(item.id)
            }
            updatedItems.add(updatedItem)
        }
        return UpdateTimeUseCaseResult(
            items = updatedItems,
            newClosingItems = newClosingItems,
            closingItems = closingItems
        )
    }
}
