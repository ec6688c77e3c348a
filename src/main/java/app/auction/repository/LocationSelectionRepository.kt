/*
 * Loads the county list over GraphQL and keeps it in memory after the first non-empty result. It
 * also stores the current and previous location selections in Settings as comma-separated ids plus
 * a neighbouring-counties flag. Stored selections are rebuilt by matching those ids against a
 * county list that the caller supplies. saveSelection copies the current values into the
 * "previously" keys whenever they change, so getPreviousSelection reads whatever the last
 * differing save replaced.
 */
package app.auction.repository

import app.catalog.Region
import com.russhwolf.settings.Settings
import app.data.remote.GraphQlSource
import app.data.remote.GraphQlResult
import app.data.remote.toBuckets
import app.data.remote.toResult
import app.outcome.Result
import app.outcome.failure
import app.outcome.success
import app.search.LocationSelection
import app.nullIfBlank

class LocationSelectionRepository(
    private val graphQL: GraphQlSource,
    private val settings: Settings
) {
    /**
     * An empty list means nothing has been fetched yet. A successful fetch that returns no
     * counties also leaves it empty, so the next call queries again.
     */
    private var cachedLocations: List<Region.County> = emptyList()

    /**
     * Returns null when the key is missing or blank. Otherwise "3,7" becomes [3, 7], empty pieces
     * such as those from "3,,7" are dropped, and a non-numeric piece makes toInt throw.
     */
    private fun selectionFrom(
        key: String,
        neighbourKey: String,
        allLocations: List<Region.County>
    ): LocationSelection? {
        return settings.getStringOrNull(key)
            ?.nullIfBlank()
            ?.let { ids ->
                val idList = ids.split(",").filter { it.isNotEmpty() }.map { it.toInt() }
                var matches: List<Region> = allLocations.filter { it.id in idList }
                // Municipalities are searched only when no county matches at all. A stored mix of
                // county and municipality ids therefore keeps only the counties.
                if (matches.isEmpty()) {
                    // The saved ids may belong to municipalities rather than counties.
                    matches = allLocations.flatMap { it.municipalities }.filter { it.id in idList }
                }

                LocationSelection(
                    list = matches,
                    neighbouringCounties = settings.getBoolean(neighbourKey, false)
                )
            }
    }

    suspend fun fetchLocations(): Result<List<Region.County>> {
        // Cached counties are returned without a network call.
        if (cachedLocations.isNotEmpty()) return success(cachedLocations)

        return graphQL.locations()
            .let { response ->
                when (response) {
                    is GraphQlResult.Success -> response.data.orEmpty().filterNotNull()
                        .map { it.toBuckets() }
                        .sortedBy { it.name }
                        .let {
                            cachedLocations = it
                            success(cachedLocations)
                        }

                    is GraphQlResult.Error -> failure(response.toResult())
                }
            }
    }

    /**
     * With nothing stored, this falls back to a default LocationSelection, unlike
     * getPreviousSelection, which can return null.
     */
    fun getSelection(allLocations: List<Region.County>) =
        selectionFrom("selected_location_ids", "selected_neighbouring_counties", allLocations)
            ?: LocationSelection()

    fun getPreviousSelection(allLocations: List<Region.County>) =
        selectionFrom("previously_selected_location_ids", "previously_selected_neighbouring_counties", allLocations)

    fun saveSelection(selection: LocationSelection) {
        // An empty selection is ignored entirely and leaves both the current and previous stored
        // values untouched.
        if (selection.list.isEmpty()) return

        val newIds = selection.list.joinToString(",") { it.id.toString() }
        // When the selection changes, the current one is kept as the previous selection.
        val oldIds = settings.getString("selected_location_ids", "")
        val oldNeighbouringCounties =
            settings.getBoolean("selected_neighbouring_counties", false)
        // Example: current "3" and saving "3,7" makes the previous selection "3". Saving the same
        // ids and flag again keeps the older previous selection. "7,3" counts as a change from
        // "3,7".
        if (newIds != oldIds || selection.neighbouringCounties != oldNeighbouringCounties) {
            settings.putString("previously_selected_location_ids", oldIds)
            settings.putBoolean("previously_selected_neighbouring_counties", oldNeighbouringCounties)
        }

        settings.putString("selected_location_ids", newIds)
        settings.putBoolean("selected_neighbouring_counties", selection.neighbouringCounties)
    }
}
