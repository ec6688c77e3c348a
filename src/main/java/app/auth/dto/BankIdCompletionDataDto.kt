/*
 * Wraps one TokenDto, serialized under the JSON key "token".
 */
package app.auth.dto

import kotlinx.serialization.Serializable

@Serializable
data class BankIdCompletionDataDto (
    val token : TokenDto
)
