package app.bid

import kotlinx.serialization.Serializable

/**
 * One remote config entry: the config name and its value.
 */
@Serializable
data class AppConfigDto(
    val key: String,
    val value: String
)
