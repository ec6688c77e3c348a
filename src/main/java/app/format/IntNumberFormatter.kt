/*
 * Formatter of an Int taken from a value, with a minimum digit count and an optional limit.
 */
package app.format

class IntNumberFormatter(
    private val number: (Any?) -> Int,
    private val minDigits: Int,
    private val limit: Int?
) : Formatter {

    /**
     * A minDigits of 10 or -1 throws IllegalArgumentException at construction.
     */
    init {
        require(minDigits >= 0) { "The minimum number of digits ($minDigits) is negative" }
        require(minDigits <= 9) { "The minimum number of digits ($minDigits) exceeds the length of an Int" }
    }

}
