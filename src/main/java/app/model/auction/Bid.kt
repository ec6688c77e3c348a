/*
 * Holds one bid: bidder number, amount with and without VAT, and two flags.
 */
package app.model.auction

data class Bid(
    val id: Int,
    val date: String,
    val bidderNumber: Int,
    val amount: Long,
    val amountInclVat: Long,
    val isAuto: Boolean,
    val isNegotiated: Boolean
)
