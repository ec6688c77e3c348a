/*
 * Serializable auction-close data: the end time as text and as a Unix number, plus a timeLeft
 * string.
 */
package socket.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("se.talrorio.app.core.data.remote.socket.model.CloseBoxDto")
data class CloseBoxDto(
    val auctionEndTime: String,
    val auctionEndTimeUnix: Long,
    val timeLeft: String,
) {
    companion object
}
