/*
 * Wraps one Long time value in a class that kotlinx.serialization can encode and decode.
 */
package app.bid

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("se.talrorio.app.core.data.remote.rest.model.ServerDateTimeDto")
data class ServerDateTimeDto(
    val dateTimeMs: Long
)
