/*
 * Holds the display values of one bid for the item details screen; only isUsers, isAuto and
 * isNegotiated have defaults (false).
 */
package app.itemdetails

import app.model2.FormattedDate
import app.model2.Timestamp

data class BidUiState(
    val id: Int,
    val amount: Timestamp,
    val amountInclVat: Timestamp,
    val date: FormattedDate,
    val isUsers: Boolean = false,
    val isAuto: Boolean = false,
    val isNegotiated: Boolean = false,
    val bidderNumber: Int,
)
