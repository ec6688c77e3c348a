/*
 * Serializable bid request whose product and maximum-bid JSON keys differ from the property names.
 */
package model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PlaceBidRequestDto(
    @SerialName("products_id")
    val productId: Int,
    val bid: Long?,
    @SerialName("maxbid")
    val maxBid: Long?,
)
