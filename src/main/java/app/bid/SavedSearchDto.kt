/*
 * Holds a stored search and its filters; missing category, query, counties or municipalities
 * decode as null, and neighbouringCounties defaults to false.
 */
package app.bid

import kotlinx.serialization.Serializable

@Serializable
data class SavedSearchDto(
    val id: Int,
    val entered: String,
    val updated: String,
    val registerId: Int,
    val title: String,
    val active: Boolean,
    val filtersDescription: String,
    val category: Int? = null,
    val query: String? = null,
    val counties: List<Int>? = null,
    val municipalities: List<Int>? = null,
    val neighbouringCounties: Boolean = false
)
