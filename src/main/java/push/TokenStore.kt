package push

import com.russhwolf.settings.Settings

/**
 * Keeps the device's Firebase messaging token, which the REST and GraphQL clients send as the
 * Firebase-Token header.
 */
class TokenStore(private val settings: Settings) {
    /**
     * This is null until saveToken first runs. Renaming KEY_TOKEN leaves tokens already saved
     * unreadable.
     */
    val token: String?
        get() = settings.getStringOrNull(KEY_TOKEN)

    fun saveToken(token: String) {
        settings.putString(KEY_TOKEN, token)
    }

    private companion object {
        const val KEY_TOKEN = "firebase_token"
    }
}
