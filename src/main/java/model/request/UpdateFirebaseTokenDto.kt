/*
 * Serializable request pairing the previous Firebase token with its replacement.
 */
package model.request

import kotlinx.serialization.Serializable

@Serializable
data class UpdateFirebaseTokenDto(
    val oldFirebaseToken: String,
    val newFirebaseToken: String,
)
