/*
 * Reformats an ISO 8601 timestamp with an offset into a short day, month and time text, keeping
 * the original string next to it.
 */
package app.format2

import app.util.DateFormatter
import app.model2.FormattedDate

class TimestampFormatter(private val formatter: DateFormatter) {
    fun formatTimestamp(iso8601: String): FormattedDate {
        val formatted =
            formatter.reformatDate(iso8601, "yyyy-MM-dd'T'HH:mm:ssXXX", "d MMM HH:mm")
        return FormattedDate(iso8601, formatted)
    }
}
