/*
 * Formatter of an Int taken from a value by a function, with a minimum digit count.
 */
package app.format

class FunctionNumberFormatter(
    private val number: (Any?) -> Int,
    private val minDigits: Int
) : Formatter {

    /**
     * Values outside 0..9 throw IllegalArgumentException at construction.
     */
    init {
        require(minDigits >= 0) { "The minimum number of digits ($minDigits) is negative" }
        require(minDigits <= 9) { "The minimum number of digits ($minDigits) exceeds the length of an Int" }
    }

}
