package repository

import com.russhwolf.settings.Settings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Settings kept on the device only. Dark mode is off until the user turns it on.
 */
class LocalSettingRepository(
    private val settings: Settings
) {
    /**
     * The setting is read once, at construction. Writes to this key that bypass setDarkMode never
     * reach the flow.
     */
    private val darkModeState = MutableStateFlow(settings.getBoolean(KEY_DARK_MODE, false))

    /**
     * Emits the current value first, then every change made through setDarkMode.
     */
    fun darkMode(): StateFlow<Boolean> = darkModeState

    fun setDarkMode(enabled: Boolean) {
        // The value is stored first and then emitted, so collectors get only values already handed
        // to settings.
        settings.putBoolean(KEY_DARK_MODE, enabled)
        darkModeState.value = enabled
    }

    companion object {
        private const val KEY_DARK_MODE = "dark_mode_enabled"
    }
}
