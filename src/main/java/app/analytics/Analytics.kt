package app.analytics

/**
 * The app's analytics service: events with their parameters.
 */
interface Analytics {
    fun track(event: String, params: Map<String, Any> = emptyMap())
}

/**
 * Tracks a user action on a page: the page is the event and the action its "Action" parameter.
 * A null action sends the event without it.
 */
fun Analytics.trackIntent(page: String, action: String?) {
    track(page, action?.let { mapOf("Action" to it) } ?: emptyMap())
}
