package app.analytics

/**
 * The app's analytics service: events with their parameters, and the user id and user properties
 * that later events are attributed to.
 */
interface Analytics {
    /**
     * params defaults to empty, so an event can be sent with no parameters.
     */
    fun track(event: String, params: Map<String, Any> = emptyMap())

    /**
     * A null id clears the user, as after a logout.
     */
    fun setUserId(id: String?)

    fun setUserProperty(name: String, value: String?)
}

/**
 * Tracks a user action on a page: the page is the event and the action its "Action" parameter.
 * A null action sends the event without it.
 */
fun Analytics.trackIntent(page: String, action: String?) {
    // When action is null, an empty map is sent, not null.
    track(page, action?.let { mapOf("Action" to it) } ?: emptyMap())
}
