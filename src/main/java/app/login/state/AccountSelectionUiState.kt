/*
 * Holds account-picker state: a loading flag, the chosen account id (default -1) and the list of
 * accounts.
 */
package app.login.state

import app.model2.UserAccount

data class AccountSelectionUiState(
    val isLoading: Boolean = false,
    val selectedId: Int = -1,
    val accounts: List<UserAccount> = emptyList()
)
