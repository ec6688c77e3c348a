package model.request

import kotlinx.serialization.Serializable

/**
 * The ids of the saved searches to delete.
 */
@Serializable
data class DeleteSavedSearchesRequest(
    val ids: List<Int>,
)
