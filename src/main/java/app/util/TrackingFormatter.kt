/*
 * Small helpers that add query parameters to URLs, join text, pick values, compute VAT and convert
 * timestamps.
 */
package app.util

import kotlinx.datetime.Instant
import io.ktor.http.URLBuilder
import app.model2.Percentage

/**
 * Parameters are appended, not replaced, so an existing key gets an extra value.
 */
fun addUtmParams(url: String): String = URLBuilder(url)
    .apply { parameters.append("utm_source", "example_app") }
    .apply { parameters.append("utm_medium", "app_link") }
    .buildString()

fun addQueryParam(url: String, parameter: Pair<String, String>): String = URLBuilder(url)
    .apply { parameters.append(parameter.first, parameter.second) }
    .buildString()

/**
 * Nulls are dropped first, so ("a", null, "c") gives "a>c", and all nulls give "".
 */
fun joinWithArrows(part1: String?, part2: String?, part3: String?): String =
    listOfNotNull(part1, part2, part3).joinToString(">")

// Prefers the last non-null value, falling back to 0
fun firstNonNull(first: Int?, second: Int?, third: Int?): String =
    (third ?: second ?: first ?: 0).toString()

// VAT portion of the amount for the given rate
fun applyVat(amount: Long, vat: Percentage): Long {
    // Only PERCENT_25 produces a non-zero value; both NONE and VMB yield 0.
    val multiplication = when (vat) {
        Percentage.PERCENT_25 -> 0.25
        Percentage.NONE -> 0.0
        Percentage.VMB -> 0.0
    }

    // The result is truncated toward zero, so an amount of 1999 gives 499.75, which becomes 499.
    return (amount * multiplication).toLong()
}

/**
 * The trailing "Z" UTC marker becomes an explicit "+00:00" offset.
 */
fun formatIsoTimestamp(epochSeconds: Long): String =
    Instant.fromEpochSeconds(epochSeconds)
        .toString()
        .replace("Z", "+00:00")

/**
 * Past instants and unparseable strings both return 0.
 */
fun secondsUntil(date: String, now: Instant): Long {
    return try {
        val other = Instant.parse(date)
        (other.epochSeconds - now.epochSeconds).coerceAtLeast(0)
    } catch (exception: Exception) {
        0
    }
}
