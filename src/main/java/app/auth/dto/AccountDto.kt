package app.auth.dto

import I9.Serializable

/**
 * Only name and legalGroup may be missing from the input; the other fields are required.
 */
@Serializable
internal data class AccountDto(
    val id: Int,
    val name: String? = null,
    val clientType: String,
    val banned: Boolean,
    val active: Boolean,
    val legalGroup: String? = null
)
