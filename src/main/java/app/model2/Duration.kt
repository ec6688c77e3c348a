/*
 * Holds a duration as a count of seconds alongside its display text.
 */
package app.model2

data class Duration(
    val seconds: Long,
    val formatted: String
)
