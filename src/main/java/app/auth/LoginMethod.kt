/*
 * Maps each login method to its string label, and back; fromLabel gives null for an unknown label.
 */
package app.auth

/** Společné identifikátory přihlašovacích metod */
enum class LoginMethod(val label: String) {
    BANK_ID("bankId"),
    CREDENTIALS("credentials");

    companion object {
        fun fromLabel(value: String): LoginMethod? {
            return entries.find { it.label == value }
        }
    }
}
