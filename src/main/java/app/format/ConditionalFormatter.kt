/*
 * Wraps one Formatter with a predicate over the value and a negation flag.
 */
package app.format

class ConditionalFormatter(
    private val formatter: Formatter,
    private val allSubFormatsNegative: (Any?) -> Boolean,
    private val negated: Boolean
) : Formatter
