/*
 * Formatter that holds a function mapping a value to a String.
 */
package app.format

class FunctionStringFormatter(private val string: (Any?) -> String) : Formatter
