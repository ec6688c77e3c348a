/*
 * Formatter that holds one fixed string.
 */
package app.format

class LiteralFormatter(private val string: String) : Formatter
