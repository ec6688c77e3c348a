/*
 * Serializable data holder pairing bid pricing values with three nested box DTOs.
 */
package socket.model

import kotlinx.serialization.Serializable

/**
 * newBidder has a default of false, so input being decoded may leave it out.
 */
@Serializable
data class NotifierDto(
    val id: String,
    val reservePriceReached: Boolean,
    val bidStep: Long,
    val nextBid: Long,
    val newBidder: Boolean = false,
    val bidBox: BidBoxDto,
    val closeBox: CloseBoxDto,
    val biddingBox: BiddingBoxDto
)
