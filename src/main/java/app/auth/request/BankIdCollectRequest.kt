package app.auth.request

import kotlinx.serialization.Serializable

/**
 * Asks for the status of the BankID order [orderRef].
 */
@Serializable
data class BankIdCollectRequest(
    val orderRef: String,
    val autoStart: Boolean
)
