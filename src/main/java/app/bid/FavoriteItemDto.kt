/*
 * Describes one favorited item; its nested LocationDto and FavoriteAuctionDto are decoded along
 * with it.
 */
package app.bid

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("se.talrorio.app.core.data.remote.rest.model.FavoriteItemDto")
data class FavoriteItemDto(
    val id: Int,
    val name: String,
    val thumbnail: String,
    val bankruptcy: Boolean,
    val location: LocationDto,
    val auction: FavoriteAuctionDto
)
