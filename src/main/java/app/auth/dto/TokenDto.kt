/*
 * Serializable token record; @SerialName maps its snake_case JSON keys onto the camelCase
 * properties.
 */
package app.auth.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * No property has a default, so every key is required when decoding.
 */
@Serializable
data class TokenDto (
    @SerialName("token_type")
    val tokenType: String,
    @SerialName("expires_in")
    val expiresIn: Long,
    @SerialName("access_token")
    val accessToken: String,
    @SerialName("refresh_token")
    val refreshToken: String
)
