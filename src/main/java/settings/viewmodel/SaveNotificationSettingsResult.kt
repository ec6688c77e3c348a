package settings.viewmodel

import app.model2.ApiResult

/**
 * One-off outcome of saving the notification settings, sent to the UI as an event.
 */
sealed class SaveNotificationSettingsResult {
    /**
     * Emitted only after the new settings are stored in the state.
     */
    data object SaveNotificationSettingsSuccess : SaveNotificationSettingsResult()
    data class SaveNotificationSettingsFailed(val error: ApiResult) : SaveNotificationSettingsResult()
}
