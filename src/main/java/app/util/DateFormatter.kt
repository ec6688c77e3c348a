/*
 * Converts a date string from one SimpleDateFormat pattern to another, using the default locale
 * for both parsing and output.
 */
package app.util

import co.touchlab.kermit.Logger
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class DateFormatter {
    fun reformatDate(date: String, inputFormat: String, outputFormat: String): String {
        val originalFormat = SimpleDateFormat(inputFormat, Locale.getDefault())
        try {
            val dateObj = originalFormat.parse(date)
            if (dateObj != null) {
                val requiredFormat = SimpleDateFormat(outputFormat, Locale.getDefault())
                return requiredFormat.format(dateObj)
            }
        } catch (e: ParseException) {
            Logger.e(e.message ?: "")
        }
        // Returns the input unchanged when parsing fails, after logging the error.
        return date
    }
}
