/*
 * Keeps a phone number in international form together with its display text.
 */
package app.model2

data class PhoneNumber(
    val international: String,
    val formatted: String
)
