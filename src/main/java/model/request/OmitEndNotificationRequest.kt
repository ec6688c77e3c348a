package model.request

import kotlinx.serialization.Serializable

/**
 * Names the product whose end notification is omitted.
 */
@Serializable
data class OmitEndNotificationRequest(
    val productId: Int,
)
