/*
 * Serializable status record; a missing status decodes as "failed" and every other field as null.
 */
package app.auth.dto

import kotlinx.serialization.Serializable

@Serializable
data class BankIdCollectDto(
    val status: String = "failed",
    val qrCode: String? = null,
    val hintCode: String? = null,
    val message: String? = null,
    val error: String? = null,
    val completionData: BankIdCompletionDataDto? = null
)
