/*
 * Pairs a millisecond count with its duration text in one Duration value.
 */
package app.format2

import app.format.TimeStringFormatter
import app.model2.Duration

class TimeFormatter(private val formatter: TimeStringFormatter) {
    fun formatTime(milliseconds: Long): Duration =
        Duration(milliseconds, formatter.formatDuration(milliseconds))
}
