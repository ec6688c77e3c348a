/*
 * Holds one date twice, as the iso8601 string and as display text.
 */
package app.model2

data class FormattedDate(
    val iso8601: String,
    val formatted: String,
)
