/*
 * Keeps the signed-in session. Login and token refresh go through the remote source. A successful
 * token is stored in the local source and sets the logged-in state to true, while logout or a 401
 * on refresh clears storage and sets it to false. Refreshes run one at a time under a mutex.
 */
package app.auth

import app.auth.dto.TokenDto
import app.auth.local.LocalDataSource
import app.auth.remote.RemoteDataSource
import app.network.ApiResult
import app.network.toErrorModel
import app.outcome.Result
import app.outcome.failure
import app.outcome.success
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.datetime.Clock

/**
 * Repository Auth.
 */
class AuthRepository2(private val remoteDataSource: RemoteDataSource,
                      private val localDataSource: LocalDataSource) {
    /**
     * Starts true only if a refresh token is already stored, so a saved session counts as logged
     * in before any network call.
     */
    private val loggedInFlow = MutableStateFlow(localDataSource.refreshToken != null)
    val loggedInState: StateFlow<Boolean> = loggedInFlow
    /**
     * Makes concurrent refreshSession callers wait their turn, so a later caller can reuse a token
     * just saved by an earlier one.
     */
    private val mutex = Mutex()

    fun logout() {
        localDataSource.clear()
        loggedInFlow.value = false
    }

    /**
     * Returns the cached access token while more than 30 minutes of it remain. For example, with
     * expiresAt 10000, a time of 8199 returns the cached token and 8200 triggers a refresh. A null
     * value means there is no session.
     */
    suspend fun refreshSession(): Result<String?> = mutex.withLock {
        // Token platí ještě alespoň 30 minut
        if (Clock.System.now().epochSeconds < (localDataSource.expiresAt - 30 * 60)) {
            return success(localDataSource.token)
        }

        val refreshToken = localDataSource.refreshToken ?: return success(null)
        // NonCancellable lets the remote call and saveToken finish even if the caller is
        // cancelled, so a received token is still stored.
        return withContext(NonCancellable) {
            when (val result = remoteDataSource.login(LoginRequest.RefreshToken(refreshToken))) {
                is ApiResult.ApiError -> when {
                    // A 401 on refresh ends the session and reports null rather than an error.
                    result.hasStatus(401) -> {
                        logout()
                        return@withContext success(null)
                    }

                    else -> failure(result.toErrorModel())
                }

                is ApiResult.Success -> {
                    saveToken(result.value)
                    return@withContext success(result.value.accessToken)
                }
            }
        } ?: return success(null)
    }

    /**
     * Stores the token on success. On error it returns the mapped error model, logging out first
     * when the status or grant error calls for it.
     */
    suspend fun login(request: LoginRequest): Result<Unit> {
        when (val result = remoteDataSource.login(request)) {
            is ApiResult.ApiError -> {
                // Při ověřování hesla neplatný grant neodhlašuje
                if (result.hasStatus(401) || (result.hasStatusAndError(400, "invalid_grant") && request !is LoginRequest.PasswordVerify)) {
                    logout()
                }
                return failure(result.toErrorModel())
            }

            is ApiResult.Success -> saveToken(result.value)
        }
        return success(Unit)
    }

    /**
     * Persists the token, then marks the session logged in for observers of loggedInState.
     */
    fun saveToken(token: TokenDto) {
        localDataSource.saveToken(token)
        loggedInFlow.value = true
    }
}
