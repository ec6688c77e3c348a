/*
 * Serializable record of one bid: its time, user, sums and flags.
 */
package socket.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("se.talrorio.app.core.data.remote.socket.model.BidDto")
data class BidDto(
    val bidTime: String,
    val bidTimeUnix: Long,
    val user: Int,
    val bidSum: Long,
    val bidSumIncVat: Long,
    val autoBid: Boolean,
    val negotiation: Boolean
) {
    companion object
}
