/*
 * Turns a count of seconds into a short text of at most two units, with singular or plural unit
 * words from string resources. The smaller unit is dropped once the larger one is big enough.
 */
package app.ui

import android.content.Context
import androidx.core.content.ContextCompat
import se.talrorio.app.android.R
import app.format.TimeStringFormatter

class DurationFormatter(private val context: Context) : TimeStringFormatter {
    override fun formatDuration(timeSeconds: Long): String {

            // Unit words come from a context set to the app's chosen language, so they follow the
            // in-app language setting.
            val context = ContextCompat.getContextForLanguage(context)
            val days = timeSeconds / 86400
            val hours = (timeSeconds % 86400) / 3600
            val minutes = (timeSeconds % 3600) / 60
            val seconds = timeSeconds % 60

            // Singular is picked only for exactly 1; 0 and every other count take the plural word.
            val dayString = context.getString(if (days==1L) R.string.dayString else R.string.daysString)
            val hourString = context.getString(if (hours==1L) R.string.hourString else R.string.hoursString)
            val minuteString = context.getString(if (minutes==1L) R.string.minuteString else R.string.minutesString)
            val secondString = context.getString(if (seconds==1L) R.string.secondString else R.string.secondsString)

            // Examples: 200 s (3 min 20 s) shows minutes only, 180 s shows 3 minutes 0 seconds, 90
            // s shows 1 minute 30 seconds, and 90061 s shows 1 day 1 hour.
            return if (days > 0) "$days $dayString $hours $hourString"
            else if (hours > 0) "$hours $hourString $minutes $minuteString"
            else if (minutes > 0 && minutes >= 3 && (minutes != 3L || seconds != 0L))
                "$minutes $minuteString"
            else if (minutes > 0)
                "$minutes $minuteString $seconds $secondString"
            else "$seconds $secondString"



    }
}
