package app.database

import app.model2.User
import app.model2.UserAccount
import app.network.isSoloCompany
import app.network.userTypeOf
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import se.talrorio.app.core.auth.data.local.model.UserEntity

/**
 * Holds the signed-in user; null when none is stored. Kept in memory, so it is empty again after
 * the process restarts.
 */
class UserDatabase {
    /**
     * A StateFlow: observers get the current user on subscribing, and a save equal to the current
     * value is not emitted again.
     */
    private val user = MutableStateFlow<UserEntity?>(null)

    fun currentUser(): UserEntity? = user.value

    /**
     * Emits the stored user now and after every save or clear.
     */
    fun observe(): Flow<UserEntity?> = user

    fun saveUser(entity: UserEntity) {
        // Replaces any stored user, since only one user is held.
        user.value = entity
    }

    fun clear() {
        // Afterwards currentUser returns null, and observers receive null.
        user.value = null
    }
}

/**
 * The entity does not store the verified flag, so isVerified takes its default; an account counts
 * as active unless it is banned.
 */
fun UserEntity.toProfileModel(): User = User(
    id = id,
    name = name,
    type = userTypeOf(type),
    isSoloCompany = isSoloCompany(legalGroup),
    legalGroup = legalGroup,
    newsletter = newsletter,
    hasApprovedAgreement = approvedAgreement,
    isBanned = banned,
    allAccounts = allAccounts.map { account ->
        UserAccount(
            id = account.id,
            name = account.name,
            userType = userTypeOf(account.type),
            isSoloCompany = isSoloCompany(account.legalGroup),
            active = !account.banned
        )
    },
    country = country
)
