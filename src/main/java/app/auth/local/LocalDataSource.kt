package app.auth.local

import app.auth.dto.TokenDto
import com.russhwolf.settings.Settings
import kotlinx.datetime.Clock

/**
 * Stores the session tokens in [settings].
 */
class LocalDataSource(private val settings: Settings) {

    /**
     * Null when no token was saved or after clear.
     */
    val token: String?
        get() = settings.getStringOrNull(KEY_ACCESS_TOKEN)

    val refreshToken: String?
        get() = settings.getStringOrNull(KEY_REFRESH_TOKEN)

    /**
     * When the access token expires, in epoch seconds; 0 when no token is stored.
     */
    val expiresAt: Long
        get() = settings.getLong(KEY_EXPIRES_AT, 0L)

    /**
     * The expiry is counted from now, as the token's lifetime in seconds.
     */
    fun saveToken(token: TokenDto) {
        settings.putString(KEY_ACCESS_TOKEN, token.accessToken)
        settings.putString(KEY_REFRESH_TOKEN, token.refreshToken)
        // Absolute expiry in epoch seconds: now 1000 with expiresIn 3600 gives 4600.
        settings.putLong(KEY_EXPIRES_AT, Clock.System.now().epochSeconds + token.expiresIn)
    }

    /**
     * All three keys go together, so expiresAt reads 0 after a clear.
     */
    fun clear() {
        settings.remove(KEY_ACCESS_TOKEN)
        settings.remove(KEY_REFRESH_TOKEN)
        settings.remove(KEY_EXPIRES_AT)
    }

    private companion object {
        const val KEY_ACCESS_TOKEN = "access_token"
        const val KEY_REFRESH_TOKEN = "refresh_token"
        const val KEY_EXPIRES_AT = "expires_at"
    }
}
