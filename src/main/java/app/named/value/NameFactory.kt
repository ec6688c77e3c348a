/*
 * Two functions, each wrapping the given string unchanged in a NameValue.
 */
package app.named.value

fun fromName(name: String): NameValue {
    return NameValue(value = name)
}

fun fromLabel(name: String): NameValue {
    return NameValue(value = name)
}
