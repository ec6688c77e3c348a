/*
 * Serializable saved-search request; only active and title are required, and the other filters
 * default to null or false.
 */
package model.request

import kotlinx.serialization.Serializable

@Serializable
data class SaveSearchDto(
    val active: Boolean,
    val title: String,
    val category: Int? = null,
    val query: String? = null,
    val counties: List<Int>? = null,
    val municipalities: List<Int>? = null,
    val neighbouringCounties: Boolean = false,
)
