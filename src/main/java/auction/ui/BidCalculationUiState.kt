/*
 * Four amounts for one bid: the base amount, with VAT, the VAT alone and the total, each
 * defaulting to zero.
 */
package auction.ui

import app.model2.Timestamp

data class BidCalculationUiState(
    val bidAmount: Timestamp = Timestamp(0L, ""),
    val bidInclVatAmount: Timestamp = Timestamp(0L, ""),
    val bidVatAmount: Timestamp = Timestamp(0L, ""),
    val bidTotalAmount: Timestamp = Timestamp(0L, ""),
)
