/*
 * Serializable account record where only name and legalGroup may be omitted or null.
 */
package app.auth.dto

import kotlinx.serialization.Serializable

@Serializable
data class AccountDto(
    val id: Int,
    val name: String? = null,
    val clientType: String,
    val banned: Boolean,
    val active: Boolean,
    val legalGroup: String? = null
)
