package model.request

import kotlinx.serialization.Serializable

/**
 * Turns notifications for the saved searches on or off.
 */
@Serializable
data class SavedSearchNotifyRequest(
    val notify: Boolean,
)
