package model.request

import kotlinx.serialization.Serializable

/**
 * Names the product whose maximum bid is cleared.
 */
@Serializable
data class ClearMaxBidRequest(
    val productId: Int,
)
