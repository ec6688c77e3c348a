/*
 * Lists the sort orders for auction listings, and which of them apply to active or to closed
 * auctions.
 */
package app.catalog

enum class AuctionSort {
    LATEST_CLOSED,
    LATEST_CREATED,
    SHORTEST_TIME,
    FEWEST_BIDS,
    MOST_BIDS,
    LOWEST_BID,
    HIGHEST_BID;

    companion object {

        val activeSorts = listOf(
            LATEST_CREATED,
            SHORTEST_TIME,
            FEWEST_BIDS,
            MOST_BIDS,
            LOWEST_BID,
            HIGHEST_BID,
        )

        /**
         * Drops LATEST_CREATED and SHORTEST_TIME, and puts LATEST_CLOSED first.
         */
        val closedSorts = listOf(
            LATEST_CLOSED,
            FEWEST_BIDS,
            MOST_BIDS,
            LOWEST_BID,
            HIGHEST_BID,
        )
    }
}
