package account

import app.base.BaseViewModel
import app.DeviceInfo
import app.analytics.Analytics
import app.analytics.trackIntent
import app.auction.repository.ConfigRepository
import app.auction.repository.ConfigRepository.Key.*
import app.auth.AuthRepository
import app.format2.RedirectUrlBuilder
import app.model2.ApiResult
import app.model2.PhoneNumber
import app.result.Result
import co.touchlab.kermit.Logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class AccountViewModel(
    private val deviceInfo: DeviceInfo,
    private val configRepository: ConfigRepository,
    private val authRepository: AuthRepository,
    private val getSsoUrlUseCase: RedirectUrlBuilder,
    private val analytics: Analytics
) : BaseViewModel() {

    companion object;

    private var ready: Boolean = false
    private var loadJob: Job? = null

    private val mutableState = MutableStateFlow(AccountState())
    val state: StateFlow<AccountState> = mutableState

    private val eventChannel = MutableSharedFlow<AccountEvent>()
    val events: SharedFlow<AccountEvent> = eventChannel

    fun onIntent(intent: AppIntent) {
        // Every intent is tracked before it is handled, including Cancel and intents that end up
        // doing nothing.
        trackIntent(analytics, "Account", intent.analyticsName)
        when (intent) {
            is AppIntent.Refresh -> refresh()
            is AppIntent.Cancel -> cancelJob()
            is AppIntent.LogOut -> logOut()
            is AppIntent.SwitchAccount -> switchToAccount(intent.id)
            is AppIntent.OpenAccount -> openAccount()
            is AppIntent.OpenPurchaseHistory -> openPurchaseHistory()
            is AppIntent.OpenDeleteAccount -> openDeleteAccount()
        }
    }

    private fun openAccount() {
        viewModelScope.launch {
            mutableState.update { it.copy(isOpenAccountLoading = true) }

            when (val result = getSsoUrlUseCase.buildPageRedirectUrl(ACCOUNT_INFO_URL)) {
                is Result.Success -> {
                    mutableState.update { it.copy(isOpenAccountLoading = false) }
                    // The flag is cleared before the emit, because emit on a SharedFlow with no
                    // replay suspends until collectors take the event; an event sent with no
                    // collector is lost.
                    eventChannel.emit(AccountEvent.OpenAccountUrl(result.value))
                }
                is Result.Failure -> {
                    Logger.e("AccountViewModel: Get sso token for account url failed with error: ${result.value}")
                    mutableState.update { it.copy(isOpenAccountLoading = false) }

                    // MustVerify gets its own event so the screen can ask for verification instead
                    // of showing a generic error.
                    if(result.value is ApiResult.MustVerify) {
                        eventChannel.emit(AccountEvent.VerifyRequired)
                    } else {
                        eventChannel.emit(AccountEvent.ShowError(result.value))
                    }
                }
            }
        }
    }

    private fun openDeleteAccount() {
        viewModelScope.launch {
            mutableState.update { it.copy(isOpenDeleteAccountLoading = true) }

            when (val result = getSsoUrlUseCase.buildPageRedirectUrl(DELETE_ACCOUNT_URL)) {
                is Result.Success -> {
                    mutableState.update { it.copy(isOpenDeleteAccountLoading = false) }
                    eventChannel.emit(AccountEvent.OpenDeleteAccountUrl(result.value))
                }
                is Result.Failure -> {
                    Logger.e("AccountViewModel: Get sso token for delete account url failed with error: ${result.value}")
                    mutableState.update { it.copy(isOpenDeleteAccountLoading = false) }

                    // This mirrors openAccount but emits the delete-specific events, so the screen
                    // can tell apart which page failed.
                    if(result.value is ApiResult.MustVerify) {
                        eventChannel.emit(AccountEvent.DeleteVerifyRequired)
                    } else {
                        eventChannel.emit(AccountEvent.DeleteError(result.value))
                    }
                }
            }
        }
    }

    private fun openPurchaseHistory() {
        viewModelScope.launch {
            mutableState.update { it.copy(isOpenPurchaseHistoryLoading = true) }

            when (val result = getSsoUrlUseCase.buildPageRedirectUrl(PURCHASE_HISTORY_URL)) {
                is Result.Success -> {
                    mutableState.update { it.copy(isOpenPurchaseHistoryLoading = false) }
                    eventChannel.emit(AccountEvent.OpenPurchaseHistoryUrl(result.value))
                }
                is Result.Failure -> {
                    Logger.e("AccountViewModel: Get sso token for purchase history url failed with error: ${result.value}")
                    mutableState.update { it.copy(isOpenPurchaseHistoryLoading = false) }

                    // This mirrors openAccount but emits the purchase-history events.
                    if(result.value is ApiResult.MustVerify) {
                        eventChannel.emit(AccountEvent.PurchaseVerifyRequired)
                    } else {
                        eventChannel.emit(AccountEvent.PurchaseError(result.value))
                    }
                }
            }
        }
    }

    private fun logOut() {
        viewModelScope.launch {
            mutableState.update { it.copy(isLogOutLoading = true) }
            when (val result = authRepository.logout()) {
                is Result.Success -> {
                    analytics.track("BuyerLogout")
                    mutableState.update { it.copy(isLogOutLoading = false) }
                }
                is Result.Failure -> {
                    Logger.e("AccountViewModel: Log out failed with error: ${result.value}")
                    mutableState.update { it.copy(isLogOutLoading = false) }
                    // A 401 response raises no error event
                    if (result.value is ApiResult.Response && (result.value as ApiResult.Response).status == 401) {
                        return@launch
                    }
                    eventChannel.emit(AccountEvent.LogOutError(result.value))
                }
            }
        }
    }

    private fun refresh() {
        // The loading flag and cleared error are shown only on the first load or after a failure;
        // a refresh over good data keeps the old content visible while it reloads.
        if (!ready || mutableState.value.error != null) {
            mutableState.update { it.copy(isLoading = true, error = null) }
        }

        // Cancelling the previous load means only the latest refresh writes state; a cancelled
        // load never reaches the update below, so ready stays unchanged.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // All config lookups start at once and run concurrently; if any of them throws, the
            // scope cancels the rest and no state is written.
            val faqUrl = async { configRepository.getUrl(FAQ_URL) }
            val financeUrl = async { configRepository.getUrl(FINANCE_URL) }
            val freightInfoUrl = async { configRepository.getUrl(FREIGHT_INFO_URL) }
            val buyingUrl = async { configRepository.getUrl(BUYING_URL) }
            val buyingYoutubeUrl = async { configRepository.getUrl(BUYING_YOUTUBE_URL) }
            val termsUrl = async { configRepository.getUrl(TERMS_URL) }
            val complaintUrl = async { configRepository.getUrl(COMPLAINT_URL) }
            val sustainabilityUrl = async { configRepository.getUrl(SUSTAINABILITY_URL) }
            val sellingUrl = async { configRepository.getUrl(SELLING_URL) }
            val aboutUrl = async { configRepository.getUrl(ABOUT_URL) }
            val privacyPolicyUrl = async { configRepository.getUrl(PRIVACY_POLICY_URL) }
            val chatUrl = async { configRepository.getUrl(CHAT_URL) }
            val supportPhoneInternational =
                async { configRepository.getUrl(SUPPORT_PHONE_INTERNATIONAL) }
            val supportPhone = async { configRepository.getUrl(SUPPORT_PHONE) }

            val links = HelpLinks(
                faqUrl = faqUrl.await(),
                financeUrl = financeUrl.await(),
                freightInfoUrl = freightInfoUrl.await(),
                buyingUrl = buyingUrl.await(),
                buyingYoutubeUrl = buyingYoutubeUrl.await(),
                termsUrl = termsUrl.await(),
                complaintUrl = complaintUrl.await(),
                sustainabilityUrl = sustainabilityUrl.await(),
                sellingUrl = sellingUrl.await(),
                aboutUrl = aboutUrl.await(),
                privacyPolicyUrl = privacyPolicyUrl.await(),
                chatUrl = chatUrl.await()
            )

            // PhoneNumber takes the international number first, then the local one.
            val phone = PhoneNumber(supportPhoneInternational.await(), supportPhone.await())

            mutableState.update {
                it.copy(
                    isLoading = false,
                    phoneNumber = phone,
                    version = deviceInfo.appVersion,
                    helpLinks = links
                )
            }
            // The stored user is loaded after the help links are written, so the user shown can
            // arrive after isLoading is already false.
            authRepository.loadStoredUser()
            // ready is set only after the whole load has finished, so a refresh cancelled part way
            // keeps showing the loading state on the next try.
            ready = true
        }
    }

    private fun cancelJob() {
        // Only the help-link load is cancelled; URL, logout and switch coroutines keep running.
        loadJob?.cancel()
    }

    private fun switchToAccount(id: Int) {
        // Switching is refused while the initial load runs, and the call is dropped rather than
        // queued.
        if (mutableState.value.isLoading) {
            Logger.d("AccountViewModel switchToAccount: already loading")
            return
        }
        val user = mutableState.value.user
        // Selecting the account that is already current emits SwitchAccount with false and makes
        // no call to the repository.
        if (user != null && user.id == id) {
            viewModelScope.launch {
                eventChannel.emit(AccountEvent.SwitchAccount(user, false))
            }
            return
        }
        viewModelScope.launch {
            mutableState.update { it.copy(isSwitchProfileLoading = true) }
            when (val result = authRepository.switchToAccount(id)) {
                is Result.Success -> {
                    eventChannel.emit(AccountEvent.SwitchAccount(result.value, true))
                }
                is Result.Failure -> {
                    eventChannel.emit(AccountEvent.SwitchError(result.value))
                }
            }
            // The switch flag is cleared after either outcome, after the event has been emitted.
            mutableState.update { it.copy(isSwitchProfileLoading = false) }
        }
    }

    init {
        // The current user is read once before the flow is collected, so state has a user even
        // before the flow emits. Collecting keeps this coroutine running for the life of
        // viewModelScope.
        viewModelScope.launch {
            mutableState.update {
                it.copy(user = authRepository.getCurrentUser())
            }
            authRepository.getUserFlow().collect { user ->
                mutableState.update { it.copy(user = user) }
            }
        }
    }
}
