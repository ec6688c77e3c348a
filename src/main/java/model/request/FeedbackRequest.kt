package model.request

import kotlinx.serialization.Serializable

/**
 * Feedback text about one product.
 */
@Serializable
data class FeedbackRequest(
    val productId: Int,
    val message: String,
)
