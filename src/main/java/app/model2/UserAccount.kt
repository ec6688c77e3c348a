package app.model2

/**
 * One account a user can switch to. An inactive account is listed but cannot be selected.
 */
data class UserAccount(
    val id: Int,
    val name: String,
    val userType: UserType,
    val isSoloCompany: Boolean,
    val active: Boolean
)
