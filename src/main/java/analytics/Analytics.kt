package analytics

/**
 * Sends tracking events. Smallest form needed by the search view models; the full interface is
 * owned elsewhere.
 */
interface Analytics {
    /**
     * Sends one event with its parameters.
     */
    fun track(event: String, params: Map<String, Any?> = emptyMap())
}
