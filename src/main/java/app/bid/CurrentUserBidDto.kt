package app.bid

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The user's current bid on a product. Every field may be absent, for a user who has not bid.
 */
@Serializable
data class CurrentUserBidDto(
    val bidderNumber: Int? = null,
    val bid: Long? = null,
    @SerialName("maxbid")
    val maxBid: Long? = null
)
