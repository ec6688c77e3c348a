/*
 * Serializable wrapper for a single Long bid.
 */
package socket.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("se.talrorio.app.core.data.remote.socket.model.BidBoxDto")
data class BidBoxDto(
    val bid: Long
) {
    /**
     * Empty, but gives extensions a Companion receiver.
     */
    companion object
}
