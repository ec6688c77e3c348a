package app.savedsearch

import se.talrorio.app.search.domain.SearchParameters

/**
 * One saved search: its name, the server's description of its filters, when it was saved (ISO
 * 8601 text), whether it notifies about new items, and the parameters that run it.
 */
data class SavedSearch(
    val id: Int,
    val name: String,
    val description: String,
    val timestamp: String,
    val notifyEnabled: Boolean,
    val parameters: SearchParameters
)
