/*
 * Serializable holder for three non-null strings; decoding fails if any key is missing.
 */
package app.auth.dto

import kotlinx.serialization.Serializable

@Serializable
data class BankIdStartDto(
    val autoStartToken: String,
    val orderRef: String,
    val message: String
)
