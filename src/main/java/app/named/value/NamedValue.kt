package app.named.value

/**
 * A name that sets one instance apart, e.g. in a view model key.
 */
interface NamedValue {
    /**
     * Distinct instances need distinct values, or they end up sharing one key.
     */
    val value: String
}
