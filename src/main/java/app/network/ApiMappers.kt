package app.network

import app.auth.dto.AccountDto
import app.auth.dto.UserDataDto
import app.bid.SsoTokenDto
import app.model2.User
import app.model2.UserAccount
import app.model2.UserType
import se.talrorio.app.core.auth.data.local.model.UserEntity
import app.model2.ApiResult as ErrorModel

/**
 * Maps a REST error to the error model the repositories return.
 */
fun ApiResult.ApiError.toErrorModel(): ErrorModel = when (this) {
    is ApiResult.ApiError.HttpError -> ErrorModel.Response(status, error, message)
    // Only HttpError keeps its details; an UnknownError's exception is dropped in this mapping.
    ApiResult.ApiError.NetworkError -> ErrorModel.Connection
    ApiResult.ApiError.SerializationError -> ErrorModel.Serialization
    is ApiResult.ApiError.UnknownError -> ErrorModel.Other
}

/**
 * The single sign-on token carried by the response.
 */
fun SsoTokenDto.extractToken(): String = sso

/**
 * The client type names the four user types, e.g. "native_company" or "NATIVE_COMPANY"; any other
 * value is taken as a native person.
 */
internal fun userTypeOf(clientType: String): UserType =
    UserType.entries.firstOrNull { it.name.equals(clientType, ignoreCase = true) }
        ?: UserType.NATIVE_PERSON

/**
 * Legal group "EF" (enskild firma) marks a sole trader's company.
 */
internal fun isSoloCompany(legalGroup: String?): Boolean =
    legalGroup.equals("EF", ignoreCase = true)

/**
 * Unknown client types fall back to NATIVE_PERSON, and a null legalGroup gives isSoloCompany
 * false.
 */
fun UserDataDto.toUserModel(): User = User(
    id = id,
    name = name,
    type = userTypeOf(clientType),
    isSoloCompany = isSoloCompany(legalGroup),
    legalGroup = legalGroup,
    newsletter = newsletter,
    hasApprovedAgreement = approvedAgreement,
    isBanned = banned,
    isVerified = verified,
    allAccounts = allAccounts.map { it.toAccountModel() },
    country = country
)

/**
 * A null account name becomes an empty string instead of failing the mapping.
 */
private fun AccountDto.toAccountModel(): UserAccount = UserAccount(
    id = id,
    name = name ?: "",
    userType = userTypeOf(clientType),
    isSoloCompany = isSoloCompany(legalGroup),
    active = active
)

/**
 * The stored form of the user; each account is stored with banned set when it is not active, so
 * the stored account reads back with the same active flag.
 */
fun UserDataDto.toUserEntity(): UserEntity = UserEntity().also { entity ->
    entity.key = id.toString()
    entity.id = id
    entity.name = name
    // The raw clientType text is stored, not the mapped UserType, so an unknown type keeps its
    // text.
    entity.type = clientType
    entity.legalGroup = legalGroup
    entity.newsletter = newsletter
    entity.approvedAgreement = approvedAgreement
    entity.banned = banned
    entity.country = country
    entity.allAccounts = allAccounts.map { account ->
        UserEntity().also {
            // Each account's key is its own id as text, in the same way as the user's key.
            it.key = account.id.toString()
            it.id = account.id
            it.name = account.name ?: ""
            it.type = account.clientType
            it.legalGroup = account.legalGroup
            it.banned = account.banned || !account.active
        }
    }
}
