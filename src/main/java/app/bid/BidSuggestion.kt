package app.bid

import app.model2.Timestamp

/**
 * Price breakdown for a typed bid: the bid, the bid with VAT, the VAT alone, and the total with
 * the untaxed fee added. Every amount starts at zero with an empty text form.
 */
data class BidSuggestion(
    val bidAmount: Timestamp = Timestamp(0L, ""),
    val withVatAmount: Timestamp = Timestamp(0L, ""),
    val vatAmount: Timestamp = Timestamp(0L, ""),
    val totalAmount: Timestamp = Timestamp(0L, ""),
)
