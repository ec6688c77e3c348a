package account

import app.model2.ApiResult
import app.model2.User

/**
 * One-off events from [AccountViewModel] to the account screen.
 */
sealed class AccountEvent {
    /**
     * One open event per page, each carrying the URL to show; the verify and error events below
     * follow the same split.
     */
    data class OpenAccountUrl(val url: String) : AccountEvent()
    data class OpenPurchaseHistoryUrl(val url: String) : AccountEvent()
    data class OpenDeleteAccountUrl(val url: String) : AccountEvent()

    /** The page needs a verified account; one object per page, so the screen can tell them apart. */
    data object VerifyRequired : AccountEvent()
    data object PurchaseVerifyRequired : AccountEvent()
    data object DeleteVerifyRequired : AccountEvent()

    /**
     * One error event per action, each carrying its failed ApiResult, so the screen can tell which
     * action failed.
     */
    data class ShowError(val error: ApiResult) : AccountEvent()
    data class PurchaseError(val error: ApiResult) : AccountEvent()
    data class DeleteError(val error: ApiResult) : AccountEvent()
    data class LogOutError(val error: ApiResult) : AccountEvent()

    /**
     * The account now in use; show is false when the chosen account was already the current one.
     */
    data class SwitchAccount(val user: User, val show: Boolean) : AccountEvent()
    data class SwitchError(val error: ApiResult) : AccountEvent()
}
