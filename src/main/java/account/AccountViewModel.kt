/*
 * Drives an account screen: handleIntent logs each AccountAction to analytics and hands it to a
 * private handler, and most handlers do their work in viewModelScope coroutines. Lasting screen
 * data lives in one MutableStateFlow of AccountViewState that is exposed read-only as state.
 * One-off outcomes such as URLs to open, verification prompts, errors and account switches go out
 * on a MutableSharedFlow exposed as events. Start loads config links and support phone numbers
 * concurrently. The init block keeps the state's user in step with the auth repository.
 */
package account

import app.base.BaseViewModel
import app.DeviceInfo
import app.analytics.Analytics
import app.analytics.trackIntent
import app.auction.repository.ConfigRepository
import app.auction.repository.ConfigRepository.ConfigKey.*
import app.auth.AuthRepository
import app.format2.RedirectUrlBuilder
import app.model2.ApiResult
import app.model2.PhoneNumber
import app.outcome.Result
import androidx.lifecycle.viewModelScope
import co.touchlab.kermit.Logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * getSsoUrlUseCase builds the redirect URLs for the account info, purchase history and delete
 * account pages.
 */
class AccountViewModel(
    private val deviceInfo: DeviceInfo,
    private val configRepository: ConfigRepository,
    private val authRepository: AuthRepository,
    private val getSsoUrlUseCase: RedirectUrlBuilder,
    private val analytics: Analytics
) : BaseViewModel<AccountViewState, AccountAction, AccountEvent>() {

    companion object;

    /**
     * Stays false until a refresh job runs to its end, after loadStoredUser returns; refresh reads
     * it to decide whether to show the full loading state.
     */
    private var ready: Boolean = false
    /**
     * Holds only the refresh job, so Stop cancels config loading but not URL, logout or account
     * switch coroutines.
     */
    private var loadJob: Job? = null

    private val mutableState = MutableStateFlow(AccountViewState())
    override val state: StateFlow<AccountViewState> = mutableState

    /**
     * No replay or buffer is configured, so an event emitted while nothing is collecting is
     * dropped, and emit suspends until current collectors take it.
     */
    private val eventChannel = MutableSharedFlow<AccountEvent>()
    override val events: SharedFlow<AccountEvent> = eventChannel

    override fun handleIntent(intent: AccountAction) {
        // Every intent is tracked before it is handled, including Stop and intents that end up
        // doing nothing.
        analytics.trackIntent("Account", intent.name)
        // Each branch returns at once; results reach the screen later through state or events.
        when (intent) {
            is AccountAction.Start -> refresh()
            is AccountAction.Stop -> cancelJob()
            is AccountAction.LogOut -> logOut()
            is AccountAction.SwitchAccount -> switchToAccount(intent.id)
            is AccountAction.GetAccountInfoUrl -> openAccount()
            is AccountAction.GetPurchaseHistoryUrl -> openPurchaseHistory()
            is AccountAction.GetDeleteAccountUrl -> openDeleteAccount()
        }
    }

    /**
     * The loading flag is cleared in both branches before the event is emitted. A MustVerify error
     * becomes VerifyRequired, and any other error is sent as ShowError.
     */
    private fun openAccount() {
        viewModelScope.launch {
            mutableState.update { it.copy(isLoadingAccountInfoUrl = true) }

            when (val result = getSsoUrlUseCase.buildPageRedirectUrl(ACCOUNT_INFO_URL)) {
                is Result.Success -> {
                    mutableState.update { it.copy(isLoadingAccountInfoUrl = false) }
                    eventChannel.emit(AccountEvent.OpenAccountUrl(result.value))
                }
                is Result.Failure -> {
                    Logger.e("AccountViewModel: Get sso token for account url failed with error: ${result.error}")
                    mutableState.update { it.copy(isLoadingAccountInfoUrl = false) }

                    if(result.error is ApiResult.MustVerify) {
                        eventChannel.emit(AccountEvent.VerifyRequired)
                    } else {
                        eventChannel.emit(AccountEvent.ShowError(result.error as ApiResult))
                    }
                }
            }
        }
    }

    /**
     * Same flow as openAccount, with its own key, flag and event types, so the screen can tell
     * which page's request failed.
     */
    private fun openDeleteAccount() {
        viewModelScope.launch {
            mutableState.update { it.copy(isLoadingDeleteAccountUrl = true) }

            when (val result = getSsoUrlUseCase.buildPageRedirectUrl(DELETE_ACCOUNT_URL)) {
                is Result.Success -> {
                    mutableState.update { it.copy(isLoadingDeleteAccountUrl = false) }
                    eventChannel.emit(AccountEvent.OpenDeleteAccountUrl(result.value))
                }
                is Result.Failure -> {
                    Logger.e("AccountViewModel: Get sso token for delete account url failed with error: ${result.error}")
                    mutableState.update { it.copy(isLoadingDeleteAccountUrl = false) }

                    if(result.error is ApiResult.MustVerify) {
                        eventChannel.emit(AccountEvent.DeleteVerifyRequired)
                    } else {
                        eventChannel.emit(AccountEvent.DeleteError(result.error as ApiResult))
                    }
                }
            }
        }
    }

    /**
     * Same flow again, using the purchase history key and Purchase-prefixed events.
     */
    private fun openPurchaseHistory() {
        viewModelScope.launch {
            mutableState.update { it.copy(isLoadingPurchaseHistoryUrl = true) }

            when (val result = getSsoUrlUseCase.buildPageRedirectUrl(PURCHASE_HISTORY_URL)) {
                is Result.Success -> {
                    mutableState.update { it.copy(isLoadingPurchaseHistoryUrl = false) }
                    eventChannel.emit(AccountEvent.OpenPurchaseHistoryUrl(result.value))
                }
                is Result.Failure -> {
                    Logger.e("AccountViewModel: Get sso token for purchase history url failed with error: ${result.error}")
                    mutableState.update { it.copy(isLoadingPurchaseHistoryUrl = false) }

                    if(result.error is ApiResult.MustVerify) {
                        eventChannel.emit(AccountEvent.PurchaseVerifyRequired)
                    } else {
                        eventChannel.emit(AccountEvent.PurchaseError(result.error as ApiResult))
                    }
                }
            }
        }
    }

    /**
     * On success only analytics is tracked and the flag cleared; no event is emitted.
     */
    private fun logOut() {
        viewModelScope.launch {
            mutableState.update { it.copy(isLoadingLogOut = true) }
            when (val result = authRepository.logout()) {
                is Result.Success -> {
                    analytics.track("BuyerLogout")
                    mutableState.update { it.copy(isLoadingLogOut = false) }
                }
                is Result.Failure -> {
                    Logger.e("AccountViewModel: Log out failed with error: ${result.error}")
                    mutableState.update { it.copy(isLoadingLogOut = false) }
                    // A 401 response raises no error event
                    if (result.error is ApiResult.Response && (result.error as ApiResult.Response).status == 401) {
                        return@launch
                    }
                    // Reached for every failure except a Response with status 401.
                    eventChannel.emit(AccountEvent.LogOutError(result.error as ApiResult))
                }
            }
        }
    }

    /**
     * The full loading state is shown only before the first completed load or after a loading
     * error. For example, with ready true and loadingError null, isLoading is left alone, so
     * existing data stays on screen while the links reload.
     */
    private fun refresh() {
        if (!ready || mutableState.value.loadingError != null) {
            mutableState.update { it.copy(isLoading = true, loadingError = null) }
        }

        // Cancelling the previous job means two Starts never race to write state; the last one
        // wins.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // All fourteen config reads start concurrently here and are awaited below. A missing
            // value becomes an empty string through orEmpty rather than failing the load.
            val faqUrl = async { configRepository.get(FAQ_URL).orEmpty() }
            val financeUrl = async { configRepository.get(FINANCE_URL).orEmpty() }
            val freightInfoUrl = async { configRepository.get(FREIGHT_INFO_URL).orEmpty() }
            val buyingUrl = async { configRepository.get(BUYING_URL).orEmpty() }
            val buyingYoutubeUrl = async { configRepository.get(BUYING_YOUTUBE_URL).orEmpty() }
            val termsUrl = async { configRepository.get(TERMS_URL).orEmpty() }
            val complaintUrl = async { configRepository.get(COMPLAINT_URL).orEmpty() }
            val sustainabilityUrl = async { configRepository.get(SUSTAINABILITY_URL).orEmpty() }
            val sellingUrl = async { configRepository.get(SELLING_URL).orEmpty() }
            val aboutUrl = async { configRepository.get(ABOUT_URL).orEmpty() }
            val privacyPolicyUrl = async { configRepository.get(PRIVACY_POLICY_URL).orEmpty() }
            val chatUrl = async { configRepository.get(CHAT_URL).orEmpty() }
            val supportPhoneInternational =
                async { configRepository.get(SUPPORT_PHONE_INTERNATIONAL).orEmpty() }
            val supportPhone = async { configRepository.get(SUPPORT_PHONE).orEmpty() }

            val links = AccountUrlsUiState(
                faq = faqUrl.await(),
                finance = financeUrl.await(),
                freight = freightInfoUrl.await(),
                buying = buyingUrl.await(),
                buyingYoutubeEmbed = buyingYoutubeUrl.await(),
                terms = termsUrl.await(),
                complaint = complaintUrl.await(),
                sustainability = sustainabilityUrl.await(),
                selling = sellingUrl.await(),
                about = aboutUrl.await(),
                privacyPolicy = privacyPolicyUrl.await(),
                supportChat = chatUrl.await()
            )

            // The international value goes first and the local support phone second.
            val phone = PhoneNumber(supportPhoneInternational.await(), supportPhone.await())

            // One update writes all loaded fields and clears isLoading, so the screen never sees
            // links without the phone or app version.
            mutableState.update {
                it.copy(
                    isLoading = false,
                    supportPhone = phone,
                    appVersion = deviceInfo.appVersion,
                    urls = links
                )
            }
            authRepository.loadStoredUser()
            // If Stop cancels the job before this line, ready stays false and the next Start shows
            // full loading again.
            ready = true
        }
    }

    /**
     * Only the refresh job is cancelled; the user collection from init keeps running.
     */
    private fun cancelJob() {
        loadJob?.cancel()
    }

    private fun switchToAccount(id: Int) {
        // Switch requests are ignored while the screen is loading links.
        if (mutableState.value.isLoading) {
            Logger.d("AccountViewModel switchToAccount: already loading")
            return
        }
        val user = mutableState.value.user
        // Choosing the account already shown emits SwitchAccount with false and does not call the
        // repository. For example, with current user id 7 and id 7, the event carries the existing
        // user.
        if (user != null && user.id == id) {
            viewModelScope.launch {
                eventChannel.emit(AccountEvent.SwitchAccount(user, false))
            }
            return
        }
        viewModelScope.launch {
            // The flag is cleared after either branch, but only once the event emit has returned.
            mutableState.update { it.copy(isLoadingAccountSwitch = true) }
            when (val result = authRepository.switchToAccount(id)) {
                is Result.Success -> {
                    // The true flag marks an actual switch, in contrast to the same-account case
                    // above.
                    eventChannel.emit(AccountEvent.SwitchAccount(result.value, true))
                }
                is Result.Failure -> {
                    eventChannel.emit(AccountEvent.SwitchError(result.error as ApiResult))
                }
            }
            mutableState.update { it.copy(isLoadingAccountSwitch = false) }
        }
    }

    /**
     * The current user is written first so state has it before the flow emits. collect then runs
     * for the life of viewModelScope, copying every user the repository publishes into state,
     * including null.
     */
    init {
        viewModelScope.launch {
            mutableState.update {
                it.copy(user = authRepository.getCurrentUser())
            }
            authRepository.userFlow().collect { user ->
                mutableState.update { it.copy(user = user) }
            }
        }
    }
}
