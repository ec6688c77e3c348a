/*
 * Pairs a raw Long time value with its display text; toString yields only the number.
 */
package app.model2

data class Timestamp(
    val value: Long,
    val formatted: String
) {
    override fun toString(): String {
        return value.toString()
    }
}
