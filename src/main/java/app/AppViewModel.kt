package app

import app.analytics.Analytics
import app.analytics.trackIntent
import app.auction.repository.ClockSync
import app.auction.repository.ConfigRepository
import app.auth.AuthRepository
import app.base.BaseViewModel
import app.model2.ApiResult
import app.model2.User
import app.outcome.Result
import repository.LocalSettingRepository
import co.touchlab.kermit.Logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

class AppViewModel(
  private val localSettingRepository: LocalSettingRepository,
  private val configRepository: ConfigRepository,
  private val authRepository: AuthRepository,
  private val syncedTimeRepository: ClockSync,
  private val deviceInfo: DeviceInfo,
  private val analytics: Analytics,
) : BaseViewModel<AppViewState, AppIntent, AppEvent>() {

  private var currentAccount: User? = null
  private var accountJob: Job? = null

  private val internalState: MutableStateFlow<AppViewState> = MutableStateFlow(AppViewState())
  override val state: StateFlow<AppViewState> = internalState

  private val _events = MutableSharedFlow<AppEvent>()
  override val events: SharedFlow<AppEvent> = _events

  init {
    viewModelScope.launch {
      localSettingRepository.darkMode().collect { enabled ->
        internalState.update { it.copy(darkMode = enabled) }
      }
    }

    viewModelScope.launch {
      currentAccount = authRepository.getCurrentUser()
      internalState.update { it.copy(userId = currentAccount?.id) }

      authRepository.userFlow().collect { latest ->
        when {
          // Only a transition from signed-in to signed-out emits Info; a null followed by
          // another null emits nothing.
          currentAccount != null && latest == null -> _events.emit(AppEvent.Info)
          latest != null && !latest.hasApprovedAgreement -> {
            val user = currentAccount
            // TermsRequired fires only for a user not seen before, so repeated emissions of the
            // same unapproved user do not re-notify.
            if (user == null || latest.id != user.id) {
              _events.emit(AppEvent.TermsRequired)
            }
          }
          else -> {}
        }

        // Updated after the comparison above, which needs the previous account.
        currentAccount = latest
        internalState.update { it.copy(userId = latest?.id) }

        analytics.setUserId(latest?.id?.toString())
        analytics.setUserProperty(
          "userType",
          latest?.type?.name,
        )
        analytics.setUserProperty("Country", latest?.country)
      }
    }
  }

  // Compares dotted numeric versions part by part; missing parts count as 0.
  private fun String.compareVersionTo(other: String): Int {
    // Only the leading digits of each segment count, so "1.2-beta" reads as 1.2; a segment
    // with no leading digits counts as 0.
    val thisParts = split(".").map { it.takeWhile(Char::isDigit).toIntOrNull() ?: 0 }
    val otherParts = other.split(".").map { it.takeWhile(Char::isDigit).toIntOrNull() ?: 0 }

    // Shorter versions are padded with zeros, so "1.2" equals "1.2.0" and "1.10" is newer than
    // "1.9".
    val length = maxOf(thisParts.size, otherParts.size)

    for (i in 0..<length) {
      val thisPart = thisParts.getOrElse(i) { 0 }
      val otherPart = otherParts.getOrElse(i) { 0 }
      when {
        thisPart < otherPart -> return -1
        thisPart > otherPart -> return 1
      }
    }
    return 0
  }

  private fun checkForUpdate() {
    viewModelScope.launch {
      val configKey = when (deviceInfo.os) {
        OperatingSystem.ANDROID -> ConfigRepository.ConfigKey.MIN_VERSION_ANDROID
        OperatingSystem.IOS -> ConfigRepository.ConfigKey.MIN_VERSION_IOS
      }
      val minVersion = configRepository.get(configKey) ?: return@launch
      // The update flag is only ever set, never cleared, for the life of this view model.
      if (deviceInfo.appVersion.compareVersionTo(minVersion) == -1) {
        internalState.update { it.copy(requiresUpdate = true) }
      }
    }
  }

  private fun refreshAccount() {
    checkForUpdate()

    viewModelScope.launch { syncedTimeRepository.syncOffset() }

    // Cancels any earlier fetch so only the latest refresh can emit TermsRequired.
    accountJob?.cancel()

    // While a switch is in progress no new account fetch starts, so a stale fetch cannot report
    // TermsRequired mid-switch.
    if (!internalState.value.isSwitchingAccount) {
      accountJob = viewModelScope.launch {
        when (val result = authRepository.loadStoredUser()) {
          is Result.Success -> {
            if (result.value?.hasApprovedAgreement == false) {
              _events.emit(AppEvent.TermsRequired)
            }
          }
          is Result.Failure -> {}
        }
      }
    }
  }

  private fun switchAccount(id: Int) {
    // Switching to the current account is a no-op and leaves isSwitchingAccount untouched.
    if (currentAccount?.id == id) {
      Logger.d { "AppViewModel switchAccount: Already on that account" }
      return
    }
    internalState.update { it.copy(isSwitchingAccount = true) }

    accountJob?.cancel()

    viewModelScope.launch {
      // Gives the switching flag time to take effect before the repository call; a Resume in this
      // window skips the account fetch.
      delay(2000L)

      when (val result = authRepository.switchToAccount(id)) {
        is Result.Success -> _events.emit(AppEvent.Success(result.value))
        is Result.Failure -> _events.emit(AppEvent.Error(result.error as ApiResult))
      }

      // Cleared after either result, so a failed switch does not block later refreshes.
      internalState.update { it.copy(isSwitchingAccount = false) }
    }
  }

  override fun handleIntent(intent: AppIntent) {
    analytics.trackIntent("App", intent.name)
    when (intent) {
      is AppIntent.Resume -> refreshAccount()
      is AppIntent.Pause -> {}
      is AppIntent.SwitchAccount -> switchAccount(intent.id)
    }
  }
}
