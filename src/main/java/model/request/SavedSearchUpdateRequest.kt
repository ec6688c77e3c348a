package model.request

import kotlinx.serialization.Serializable

/**
 * The changed fields of a saved search; a null active is sent as null.
 */
@Serializable
data class SavedSearchUpdateRequest(
    val title: String,
    val active: Boolean?,
)
