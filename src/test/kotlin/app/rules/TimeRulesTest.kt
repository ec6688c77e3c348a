/*
 * Checks the kotlinx-datetime serializers, TimestampFormatter's display of end times, the clamping
 * in secondsUntil, formatIsoTimestamp's output, and how minusSaturated handles infinite and
 * overflowing results. The display test changes the JVM default time zone and locale, which apply
 * to the whole process, so it restores both in a finally block.
 */
package app.rules

import app.format2.TimestampFormatter
import app.serializers.datetime.InstantSerializer
import app.serializers.datetime.LocalDateSerializer
import app.serializers.datetime.LocalTimeSerializer
import app.serializers.datetime.UtcOffsetSerializer
import app.util.DateFormatter
import app.util.formatIsoTimestamp
import app.util.secondsUntil
import duration.minusSaturated
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalTime
import kotlinx.datetime.UtcOffset
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Locale
import java.util.TimeZone
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit

/** Timestamps: the date serializers, end-time display, remaining seconds and saturated durations. */
class TimeRulesTest {

    @Test
    fun dateSerializersWriteIsoTextAndReadItBack() {
        val instant = Instant.parse("2026-05-01T10:15:30Z")
        assertEquals("\"2026-05-01T10:15:30Z\"", Json.encodeToString(InstantSerializer, instant))
        // Decoding text with an offset gives the same Instant: 12:15 at +02:00 is 10:15 UTC.
        assertEquals(instant, Json.decodeFromString(InstantSerializer, "\"2026-05-01T12:15:30+02:00\""))
        assertEquals(LocalDate(2026, 5, 1), Json.decodeFromString(LocalDateSerializer, "\"2026-05-01\""))
        // For this time with zero seconds, only hours and minutes are written.
        assertEquals("\"10:15\"", Json.encodeToString(LocalTimeSerializer, LocalTime(10, 15)))
        assertEquals(UtcOffset(hours = 2), Json.decodeFromString(UtcOffsetSerializer, "\"+02:00\""))
        // Non-ISO text is rejected with IllegalArgumentException rather than read as some default
        // date.
        assertThrows(IllegalArgumentException::class.java) {
            Json.decodeFromString(LocalDateSerializer, "\"1 May\"")
        }
    }

    @Test
    fun endTimesAreShownInTheDeviceZoneAndUnparseableTextIsKept() {
        val zone = TimeZone.getDefault()
        val locale = Locale.getDefault()
        try {
            // At the tested instant Stockholm is two hours ahead of UTC, which turns 10:15 into
            // the 12:15 expected below; the English locale fixes the month name.
            TimeZone.setDefault(TimeZone.getTimeZone("Europe/Stockholm"))
            Locale.setDefault(Locale.ENGLISH)
            val formatter = TimestampFormatter(DateFormatter())
            val date = formatter.formatTimestamp("2026-05-01T10:15:00+00:00")
            assertEquals("1 May 12:15", date.formatted)
            // iso8601 keeps the input text as it was, next to the display form.
            assertEquals("2026-05-01T10:15:00+00:00", date.iso8601)
            // Text that does not parse comes back unchanged as its own display text.
            assertEquals("tomorrow", formatter.formatTimestamp("tomorrow").formatted)
        } finally {
            TimeZone.setDefault(zone)
            Locale.setDefault(locale)
        }
    }

    @Test
    fun remainingSecondsNeverGoBelowZero() {
        val now = Instant.parse("2026-05-01T10:00:00Z")
        // The end is 90 seconds after now, so 90 comes back; a past instant or unparseable text
        // gives 0.
        assertEquals(90L, secondsUntil("2026-05-01T10:01:30Z", now))
        assertEquals(0L, secondsUntil("2026-05-01T09:00:00Z", now))
        assertEquals(0L, secondsUntil("not a date", now))
        // The offset is written as +00:00, not as Z.
        assertEquals("2026-05-01T10:00:00+00:00", formatIsoTimestamp(now.epochSeconds))
    }

    @Test
    fun saturatedSubtractionKeepsInfiniteOriginsAndOverflow() {
        assertEquals(30.seconds, minusSaturated(40, 10, DurationUnit.SECONDS))
        // 0 minus Long.MAX_VALUE seconds saturates to negative infinity, and 0 minus
        // Long.MIN_VALUE to positive infinity.
        assertEquals(-Duration.INFINITE, minusSaturated(0, Long.MAX_VALUE, DurationUnit.SECONDS))
        assertEquals(Duration.INFINITE, minusSaturated(0, Long.MIN_VALUE, DurationUnit.SECONDS))
        // Overflow in a unit finer than milliseconds is split into milliseconds and a remainder.
        val overflowed = minusSaturated(Long.MAX_VALUE - 1, -2, DurationUnit.NANOSECONDS)
        assertTrue(overflowed.isFinite())
        // Long.MAX_VALUE - 1 minus -2 nanoseconds overflows a Long. The result is still finite,
        // and its whole seconds, 9 223 372 036, are those of Long.MAX_VALUE nanoseconds.
        assertEquals(9_223_372_036L, overflowed.inWholeSeconds)
    }
}
