/*
 * Formats a whole amount with a space between each group of three digits, so 1234567 becomes "1
 * 234 567".
 */
package app.util

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

class AmountFormatter {

    fun formatWithSpaces(amount: Long): String {
        val dfs = DecimalFormatSymbols().apply {
            groupingSeparator = ' '
        }

        val df = DecimalFormat("###,###", dfs)
        return df.format(amount)
    }
}
