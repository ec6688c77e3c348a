/*
 * Joins one user's bid on an auction with its optional max bid, fee and VAT settings, category
 * levels, details and summary.
 */
package app.model2

data class UserBid(
    val id: Int,
    val bidderNumber: Int,
    val favorite: Boolean,
    val maxBid: Long?,
    val bid: Long,
    val highestBidder: Boolean,
    val vatSetting: Percentage,
    val auctionFee: Long,
    val auctionFeeInclVat: Long,
    val categoryLevels: CategoryLevels,
    val auction: AuctionDetails,
    val summary: ItemSummary
)
