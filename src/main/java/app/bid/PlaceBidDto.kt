/*
 * Wraps one bid result under a response field for kotlinx serialization.
 */
package app.bid

import kotlinx.serialization.Serializable

@Serializable
data class PlaceBidDto(
    val response: PlaceBidResponseDto
)
