/*
 * Serializable bidding state that pairs a bidder and a count with a list of BidDto entries.
 */
package socket.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("se.talrorio.app.core.data.remote.socket.model.BiddingBoxDto")
data class BiddingBoxDto(
    val bidder: Int,
    val noBids: Int,
    val bids: List<BidDto>
) {
    companion object
}
