/*
 * Formatter that holds an ordered list of formatters.
 */
package app.format

class SequenceFormatter(private val formatters: List<Formatter>) : Formatter
