package settings.viewmodel

import se.talrorio.app.settings.domain.NotificationSettings

/**
 * @param name action name reported to analytics when the intent is handled.
 */
sealed class NotificationSettingsIntent(val name: String) {
    /**
     * Each intent passes a fixed name to analytics, independent of the class name.
     */
    data object LoadNotificationSettings : NotificationSettingsIntent("LoadNotificationSettings")
    data class SaveNotificationSettings(val settings: NotificationSettings) : NotificationSettingsIntent("SaveNotificationSettings")

    /**
     * Goes to the local repository, not the user settings service.
     */
    data class SetDarkMode(val enabled: Boolean) : NotificationSettingsIntent("SetDarkMode")
}
