/*
 * Serializable request body carrying only the email address to subscribe.
 */
package model.request

import kotlinx.serialization.Serializable

@Serializable
data class SubscribeNewsletterDto(
    val email: String,
)
