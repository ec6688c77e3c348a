/*
 * Maps each sort order to a fixed analytics label; the exhaustive when requires a label for any
 * new constant.
 */
package app.catalog

fun AuctionSort.toAnalyticsName() = when (this) {
    AuctionSort.LATEST_CLOSED -> "LastClosed"
    AuctionSort.LATEST_CREATED -> "Latest"
    AuctionSort.SHORTEST_TIME -> "ShortestTime"
    AuctionSort.FEWEST_BIDS -> "FewestBids"
    AuctionSort.MOST_BIDS -> "MostBids"
    AuctionSort.LOWEST_BID -> "LowestBid"
    AuctionSort.HIGHEST_BID -> "HighestBid"
}
