package se.talrorio.app.core.auth.data.local.model

/**
 * The stored form of the signed-in user. Accounts the user can switch to are stored as entities
 * of the same kind in [allAccounts]. [type] is the raw client type from the server.
 */
class UserEntity {
    /**
     * Every field has a default, so the entity can be made without arguments and filled in
     * afterwards.
     */
    var key: String = ""
    var id: Int = 0
    var name: String = ""
    var type: String = ""
    var legalGroup: String? = null
    var newsletter: Boolean = false
    var approvedAgreement: Boolean = false
    var banned: Boolean = false
    var country: String = ""
    /**
     * The nested accounts are the same class, so each can carry a list of its own.
     */
    var allAccounts: List<UserEntity> = emptyList()
}
