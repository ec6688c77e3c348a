/*
 * Closed set of home-screen events, where each subtype carries only the payload its action needs.
 */
package app.home

/**
 * The label is fixed per subtype, so events with different payloads still share one label.
 */
sealed class HomeEvent(val label: String) {
    data object Refresh : HomeEvent("Refresh")
    data class SubscribeNewsletter(val email: String) : HomeEvent("SubscribeNewsletter")
    data class ToggleFavorite(val id: Int) : HomeEvent("ToggleFavorite")
    data object Start : HomeEvent("Start")
    data object Stop : HomeEvent("Stop")
    data class SelectSavedSearch(val id: Int) : HomeEvent("SelectSavedSearch")
}
