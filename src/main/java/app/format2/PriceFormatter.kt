/*
 * Formats an amount with grouped digits. When isCents is true it also appends the configured
 * currency code, and it keeps the raw amount next to the text.
 */
package app.format2

import app.AppConfig
import app.util.AmountFormatter
import app.model2.Timestamp

class PriceFormatter(private val formatter: AmountFormatter, private val appConfig: AppConfig) {
    fun formatPrice(amount: Long, isCents: Boolean = true): Timestamp {
        val formattedAmount = formatter.formatWithSpaces(amount)
        val formatted = if (isCents) "$formattedAmount ${appConfig.currencyCode}" else formattedAmount
        return Timestamp(amount, formatted)
    }
}
