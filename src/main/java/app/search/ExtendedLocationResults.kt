package app.search

/**
 * Results widened to a larger region, tagged with the region level used.
 */
data class ExtendedLocationResults(
    val type: RegionLevel,
    val items: List<AuctionSearchResultListItem>,
    val totalItemCount: Int,

    val locations: List<LocationResult>,
    val neighbouringCounties: Boolean
)
