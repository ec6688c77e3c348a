/*
 * Serializable user record, including a list of AccountDto entries.
 */
package app.auth.dto

import kotlinx.serialization.Serializable

/**
 * Only country has a default, so it alone may be left out of the input; legalGroup is the only
 * property that accepts null.
 */
@Serializable
data class UserDataDto(
    val id : Int,
    val entered : String,
    val updated: String,
    val name: String,
    val clientType: String,
    val legalGroup: String?,
    val newsletter: Boolean,
    val approvedAgreement: Boolean,
    val verified: Boolean,
    val active : Boolean,
    val banned: Boolean,
    val deleted: Boolean,
    val allAccounts: List<AccountDto>,
    val country: String=""
)
