/*
 * Whole settings screen state; defaults are dark mode off, no user, notifications loading.
 */
package settings.viewmodel

import app.model2.User

data class SettingsViewState(
    val darkModeEnabled: Boolean = false,
    val user: User? = null,
    val notifications: NotificationSettingsUiState = NotificationSettingsUiState(),
)
