/*
 * A string wrapper implementing NamedValue; toString returns the raw value.
 */
package app.named.value

data class NameValue(override val value: String) : NamedValue {

    override fun toString(): String = value
}
