/*
 * Serializable request that marks or unmarks a product as a favorite.
 */
package model.request

import kotlinx.serialization.Serializable

@Serializable
data class SetFavoriteDto(
    val productId: Int,
    val favorite: Boolean,
)
