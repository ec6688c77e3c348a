/*
 * Wraps one string token in a class kotlinx.serialization can encode.
 */
package app.bid

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("se.talrorio.app.core.data.remote.rest.model.SsoTokenDto")
data class SsoTokenDto(
    val sso: String
)
