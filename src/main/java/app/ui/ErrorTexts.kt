/*
 * Pairs the title and message text shown for an error.
 */
package app.ui

data class ErrorTexts(
    val title: String,
    val message: String,
)
