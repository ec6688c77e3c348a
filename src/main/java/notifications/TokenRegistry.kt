package notifications

import app.auth.AuthRepository
import app.network.ApiService
import push.TokenStore

/**
 * Takes a new Firebase token: stores it and, while a user is signed in, tells the server that it
 * replaces the previous one.
 */
class TokenRegistry(
    private val authRepository: AuthRepository,
    private val tokenStore: TokenStore,
    private val rest: ApiService,
) {
    suspend fun register(token: String) {
        // The previous token is read before saving, because saveToken overwrites it.
        val previous = tokenStore.token
        tokenStore.saveToken(token)
        if (authRepository.getCurrentUser() != null) {
            // If no token was stored before, an empty string is sent as the previous one.
            rest.registerFirebaseToken(previous.orEmpty(), token)
        }
    }
}
