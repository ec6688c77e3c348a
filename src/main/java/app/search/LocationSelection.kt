package app.search

/**
 * Default means nothing selected and neighbouring counties excluded.
 */
data class LocationSelection(
    val list: List<LocationResult> = emptyList(),
    val neighbouringCounties: Boolean = false
)
