/*
 * Notification part of settings state; defaults mean loading has begun and nothing is fetched.
 */
package settings.viewmodel

import app.model2.ApiResult
import se.talrorio.app.settings.domain.NotificationSettings

data class NotificationSettingsUiState(
    val isLoading: Boolean = true,
    val isSaving: Boolean = false,
    val loadingError: ApiResult? = null,
    val settings: NotificationSettings? = null,
)
