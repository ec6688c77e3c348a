package app.auth.request

import kotlinx.serialization.Serializable

/**
 * Cancels the BankID order [orderRef].
 */
@Serializable
data class BankIdCancelRequest(
    val orderRef: String
)
