/*
 * Holds the user's bidder number, bid and maximum bid, each of them nullable.
 */
package app.model.auction

data class CurrentUserBid(
    val bidderNumber: Int?,
    private val bid: Long?,
    val maxBid: Long?
)
