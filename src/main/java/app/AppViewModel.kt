package app

import app.analytics.Analytics
import app.analytics.logEvent
import app.auction.repository.ClockSync
import app.auction.repository.ConfigRepository
import app.auth.AuthRepository
import app.base.BaseViewModel
import app.model2.User
import app.result.Result
import app.settings.LocalSettingRepository
import app.user.userType
import co.touchlab.kermit.Logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AppViewModel(
  private val localSettingRepository: LocalSettingRepository,
  private val configRepository: ConfigRepository,
  private val authRepository: AuthRepository,
  private val syncedTimeRepository: ClockSync,
  private val deviceInfo: DeviceInfo,
  private val analytics: Analytics,
) : BaseViewModel<AppViewState, AppIntent, BackgroundModifiers>() {

  private var currentAccount: User? = null
  private var accountJob: Job? = null

  private val internalState: MutableStateFlow<AppViewState> = MutableStateFlow(AppViewState())
  override val state: StateFlow<AppViewState> = internalState

  private val _events = MutableSharedFlow<BackgroundModifiers>()
  override val eventFlow: SharedFlow<BackgroundModifiers> = _events

  init {
    scope.launch {
      localSettingRepository.darkMode().collect { enabled ->
        internalState.update { it.copy(darkMode = enabled) }
      }
    }

    scope.launch {
      currentAccount = authRepository.getCurrentUser()
      internalState.update { it.copy(userId = currentAccount?.id) }

      authRepository.userFlow().collect { latest ->
        when {
          // Only a transition from signed-in to signed-out emits Logout; a null followed by
          // another null emits nothing.
          currentAccount != null && latest == null -> _events.emit(BackgroundModifiers.Logout)
          latest != null && !latest.hasApprovedAgreement -> {
            val user = currentAccount
            // AccountChanged fires only for a user not seen before, so repeated emissions of the
            // same unapproved user do not re-notify.
            if (user == null || latest.id != user.id) {
              _events.emit(BackgroundModifiers.AccountChanged)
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
          latest?.userType(),
        )
        analytics.setUserProperty("Country", latest?.country)
      }
    }
  }

  // Compares dotted numeric versions part by part; missing parts count as 0.
  private fun String.compareVersionTo(other: String): Int {
    // Any non-numeric segment, such as "1.2-beta", throws NumberFormatException and ends this
    // coroutine.
    val thisParts = split(".").map { it.toInt() }
    val otherParts = other.split(".").map { it.toInt() }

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
    scope.launch {
      val configKey = when (deviceInfo.os) {
        OperatingSystem.ANDROID -> ConfigRepository.Key.MIN_VERSION_ANDROID
        OperatingSystem.IOS -> ConfigRepository.Key.MIN_VERSION_IOS
      }
      val minVersion = configRepository.get(configKey)
      // The update flag is only ever set, never cleared, for the life of this view model.
      if (deviceInfo.appVersion.compareVersionTo(minVersion) == -1) {
        internalState.update { it.copy(requiresUpdate = true) }
      }
    }
  }

  private fun refreshAccount() {
    checkForUpdate()

    scope.launch { syncedTimeRepository.refresh() }

    // Cancels any earlier fetch so only the latest refresh can emit AccountChanged.
    accountJob?.cancel()

    // While a switch is in progress no new account fetch starts, so a stale fetch cannot report
    // AccountChanged mid-switch.
    if (!internalState.value.isSwitchingAccount) {
      accountJob = scope.launch {
        when (val result = authRepository.fetchAccount()) {
          is Result.Success -> {
            if (result.value?.hasApprovedAgreement == false) {
              _events.emit(BackgroundModifiers.AccountChanged)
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

    scope.launch {
      // Gives the switching flag time to take effect before the repository call; a Refresh in this
      // window skips the account fetch.
      delay(2000L)

      when (val result = authRepository.switchAccount(id)) {
        is Result.Success -> _events.emit(BackgroundModifiers.SwitchSucceeded(result.value))
        is Result.Failure -> _events.emit(BackgroundModifiers.SwitchFailed(result.value))
      }

      // Cleared after either result, so a failed switch does not block later refreshes.
      internalState.update { it.copy(isSwitchingAccount = false) }
    }
  }

  override fun onIntent(intent: AppIntent) {
    analytics.logEvent("App", intent.name)
    when (intent) {
      is AppIntent.Refresh -> refreshAccount()
      is AppIntent.Idle -> {}
      is AppIntent.SwitchAccount -> switchAccount(intent.id)
    }
  }
}
