/*
 * Immutable snapshot of the account view. The general loading flag starts true, and loadingError
 * is null until an ApiResult is stored. Separate busy flags cover switching, logging out and each
 * of the three URL requests.
 */
package account

import app.model2.ApiResult
import app.model2.PhoneNumber
import app.model2.User

data class AccountViewState(
    val isLoading: Boolean = true,
    val loadingError: ApiResult? = null,
    val isLoadingAccountSwitch: Boolean = false,
    val isLoadingLogOut: Boolean = false,
    val isLoadingAccountInfoUrl: Boolean = false,
    val isLoadingPurchaseHistoryUrl: Boolean = false,
    val isLoadingDeleteAccountUrl: Boolean = false,
    val user: User? = null,
    val supportPhone: PhoneNumber = PhoneNumber("", ""),
    val appVersion: String = "",
    val urls: AccountUrlsUiState = AccountUrlsUiState()
)
