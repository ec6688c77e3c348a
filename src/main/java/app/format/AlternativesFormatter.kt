/*
 * Formatter that holds a list of alternative Formatter instances.
 */
package app.format

class AlternativesFormatter(private val formatters: List<Formatter>) : Formatter
