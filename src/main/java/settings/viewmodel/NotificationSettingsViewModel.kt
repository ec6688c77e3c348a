/*
 * Holds the settings screen state in one StateFlow, changed only through update on mutableState.
 * Creation starts two collectors that mirror the stored dark mode flag and the current user into
 * it. Every intent is tracked in analytics, then dispatched. Load and save run in viewModelScope:
 * each sets a progress flag, calls the user settings repository and folds its Result into the
 * notifications part, and save outcomes are also emitted once as events.
 */
package settings.viewmodel

import app.analytics.Analytics
import app.analytics.trackIntent
import app.model2.ApiResult
import app.auth.AuthRepository
import app.base.BaseViewModel
import app.outcome.Result
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import repository.LocalSettingRepository
import repository.UserSettingRepository
import se.talrorio.app.settings.domain.NotificationSettings

class NotificationSettingsViewModel(
    private val localSettingRepository: LocalSettingRepository,
    private val userSettingRepository: UserSettingRepository,
    private val authRepository: AuthRepository,
    private val analytics: Analytics,
) : BaseViewModel<SettingsViewState, NotificationSettingsIntent, SaveNotificationSettingsResult>() {

    private val mutableState = MutableStateFlow(SettingsViewState())
    override val state: StateFlow<SettingsViewState> = mutableState

    // One-off save results for the UI, not part of the persistent state.
    private val eventChannel = MutableSharedFlow<SaveNotificationSettingsResult>()
    /**
     * With no replay or buffer, if nothing is collecting when a save finishes, emit returns at
     * once and that result is dropped.
     */
    override val events: SharedFlow<SaveNotificationSettingsResult> = eventChannel

    init {
        viewModelScope.launch {
            localSettingRepository.darkMode().collect { enabled ->
                mutableState.update { current -> current.copy(darkModeEnabled = enabled) }
            }
        }

        // Seeds the user synchronously so the state has it before userFlow first emits; later
        // emissions overwrite it.
        mutableState.update { current -> current.copy(user = authRepository.getCurrentUser()) }

        viewModelScope.launch {
            authRepository.userFlow().collect { user ->
                mutableState.update { current -> current.copy(user = user) }
            }
        }
    }

    override fun handleIntent(intent: NotificationSettingsIntent) {
        analytics.trackIntent("Settings", intent.name)
        // The subject is sealed, so a new intent subclass needs a branch here. SetDarkMode only
        // writes storage and reaches the state through the darkMode collector in init.
        when (intent) {
            is NotificationSettingsIntent.SetDarkMode -> localSettingRepository.setDarkMode(intent.enabled)
            is NotificationSettingsIntent.LoadNotificationSettings -> loadSettings()
            is NotificationSettingsIntent.SaveNotificationSettings -> saveSettings(intent.settings)
        }
    }

    private fun loadSettings() {
        viewModelScope.launch {
            // Builds a fresh notifications state rather than copying, so earlier settings and
            // loadingError go back to null while loading.
            mutableState.update { current ->
                current.copy(
                    notifications = NotificationSettingsUiState(
                        isLoading = true,
                        isSaving = false,
                    ),
                )
            }

            // Copies current.notifications so that fields changed meanwhile, such as isSaving from
            // a concurrent save, survive the result.
            when (val result = userSettingRepository.fetchSettings()) {
                is Result.Success -> mutableState.update { current ->
                    current.copy(
                        notifications = current.notifications.copy(
                            isLoading = false,
                            settings = result.value,
                        ),
                    )
                }
                is Result.Failure -> mutableState.update { current ->
                    current.copy(
                        notifications = current.notifications.copy(
                            isLoading = false,
                            loadingError = result.error as ApiResult,
                        ),
                    )
                }
            }
        }
    }

    /**
     * Only isSaving changes here; loaded settings and any loadingError stay as they are until the
     * repository answers.
     */
    private fun saveSettings(settings: NotificationSettings) {
        viewModelScope.launch {
            mutableState.update { current ->
                current.copy(notifications = current.notifications.copy(isSaving = true))
            }

            when (val result = userSettingRepository.saveSettings(settings)) {
                is Result.Success -> {
                    // On success the submitted settings are stored as they are, without fetching
                    // them again.
                    mutableState.update { current ->
                        current.copy(
                            notifications = current.notifications.copy(
                                isSaving = false,
                                settings = settings,
                            ),
                        )
                    }
                    // The state is updated before emitting, so a UI reacting to the event already
                    // sees isSaving false.
                    eventChannel.emit(SaveNotificationSettingsResult.SaveNotificationSettingsSuccess)
                }
                is Result.Failure -> {
                    // On failure isSaving is cleared but the previously shown settings are kept.
                    mutableState.update { current ->
                        current.copy(
                            notifications = current.notifications.copy(isSaving = false),
                        )
                    }
                    eventChannel.emit(SaveNotificationSettingsResult.SaveNotificationSettingsFailed(result.error as ApiResult))
                }
            }
        }
    }

}
