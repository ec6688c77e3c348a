/*
 * Carries one favorite item's auction status, decoded as the auction field of FavoriteItemDto.
 */
package app.bid

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Property names double as the JSON keys; the serial name only labels the class descriptor.
 */
@Serializable
@SerialName("se.talrorio.app.core.data.remote.rest.model.FavoriteAuctionDto")
data class FavoriteAuctionDto(
    val auctionEnd: String,
    val timeLeftMs: Long,
    val leadingBid: Long,
    val bidCount: Int,
    val reservationPriceReached: Boolean
)
