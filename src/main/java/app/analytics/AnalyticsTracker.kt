package app.analytics

import co.touchlab.kermit.Logger

/**
 * The analytics service of this build. Firebase Analytics is not available here, so events and
 * user properties are kept in memory (and logged) instead of being sent.
 */
class AnalyticsTracker private constructor() : Analytics {

    data class Event(val name: String, val params: Map<String, Any>)

    /**
     * Guarded by its own lock; events hands out a copy, so a caller's list never changes
     * afterwards.
     */
    private val recorded = mutableListOf<Event>()

    /** Every event tracked so far, oldest first. */
    val events: List<Event>
        get() = synchronized(recorded) { recorded.toList() }

    /**
     * Only setUserId changes it.
     */
    var userId: String? = null
        private set

    private val properties = mutableMapOf<String, String?>()

    /** The user properties set so far; a property set to null is kept with a null value. */
    val userProperties: Map<String, String?>
        get() = synchronized(properties) { properties.toMap() }

    override fun track(event: String, params: Map<String, Any>) {
        // The event is stored before it is logged.
        synchronized(recorded) { recorded += Event(event, params) }
        Logger.d { "Analytics event: $event $params" }
    }

    override fun setUserId(id: String?) {
        userId = id
    }

    override fun setUserProperty(name: String, value: String?) {
        // A null value is stored under its name rather than removed, so the property stays listed
        // in userProperties.
        synchronized(properties) { properties[name] = value }
    }

    companion object {
        @Volatile
        private var current: AnalyticsTracker? = null

        /**
         * Creates the tracker once per process; later calls return the same one.
         */
        fun createInstance(): AnalyticsTracker = synchronized(this) {
            // Checked and set under the companion's lock, so two threads calling at once still
            // share one tracker.
            current ?: AnalyticsTracker().also { current = it }
        }

        /**
         * The tracker for code outside Koin, such as the external link helpers.
         */
        fun instance(): AnalyticsTracker = createInstance()
    }
}
