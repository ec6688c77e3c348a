/*
 * Formatter that wraps another Formatter together with a count.
 */
package app.format

class PaddingFormatter(
    private val formatter: Formatter,
    private val count: Int
) : Formatter
