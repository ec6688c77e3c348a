/*
 * Holds a user's identity, type, account flags and list of accounts; isVerified is true unless set
 * otherwise.
 */
package app.model2

data class User(
    val id: Int,
    val name: String,
    val type: UserType,
    val isSoloCompany: Boolean,
    val legalGroup: String?,
    val newsletter: Boolean,
    val hasApprovedAgreement: Boolean,
    val isBanned: Boolean,
    val isVerified: Boolean = true,
    val allAccounts: List<UserAccount>,
    val country: String
)
