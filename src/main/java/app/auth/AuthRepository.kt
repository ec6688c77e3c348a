/*
 * Coordinates sign-in, account switching, password re-checks and logout by pairing token calls on
 * the token repository with user fetches from the REST API, and keeps the local user database and
 * the saved login method in step with the result. Each sign-in path raises the shared
 * isAuthenticating flag, runs a token grant, then calls fetchAndStoreUser, and revokes the tokens
 * if that fetch fails. Bank-ID sign-in is a cold flow: it starts an order, stores its reference in
 * refreshToken, and collectBankId polls once a second until a terminal state clears that
 * reference. userFlow and getCurrentUser hide the stored user whenever the token repository
 * reports a logged-out state.
 */
package app.auth

import app.auction.repository.ConfigRepository
import app.database.UserDatabase
import app.database.toProfileModel
import app.model2.ApiResult
import app.model2.User
import app.network.ApiResult as ApiResponse
import app.network.ApiService
import app.network.extractToken
import app.network.toErrorModel
import app.network.toUserEntity
import app.network.toUserModel
import app.outcome.Result
import app.outcome.failure
import app.outcome.success
import auth.login.LoginState
import co.touchlab.kermit.Logger
import com.russhwolf.settings.Settings
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class AuthRepository(
    private val restApi: ApiService,
    private val settings: Settings,
    private val tokenRepository: AuthRepository2,
    private val userDatabase: UserDatabase,
    private val configRepository: ConfigRepository
) {

    companion object {
        /**
         * Kept in the companion, so one value is shared by every instance; each auth path sets it
         * true on entry and back to false on every return path, and loadStoredUser skips its
         * server refresh while it is true.
         */
        var isAuthenticating: Boolean = false
            private set
    }

    // Bank-ID order reference; polling continues while it is set.
    private var refreshToken: String? = null

    /**
     * Mirrors the value that saveAuthMethod writes under the "auth_method" setting; getAuthMethod
     * reads the setting, not this field.
     */
    private var authMethod: LoginMethod? = null

    suspend fun authenticate(
        username: String,
        password: String
    ): Result<User> {

        isAuthenticating = true

        // Drops any previous user before the grant, so a failed login leaves no stale profile
        // behind.
        userDatabase.clear()

        val mainTokenResult =
            tokenRepository.login(LoginRequest.UsernamePassword(username, password))

        if (mainTokenResult is Result.Failure) {
            Logger.e { "AuthRepository authenticate: Password grant request failed with error: ${mainTokenResult.error}" }

            isAuthenticating = false

            return mainTokenResult
        }

        // Clears the user database on failure (default clearOnFailure), and the tokens just
        // granted are then revoked, so a half-finished login leaves neither tokens nor profile.
        val userResult = fetchAndStoreUser()

        if (userResult is Result.Failure) {
            tokenRepository.logout()
        } else {
            saveAuthMethod(LoginMethod.CREDENTIALS)
        }

        isAuthenticating = false

        return userResult
    }

    suspend fun clearSession(
        clearSession: Boolean = true
    ) {
        isAuthenticating = false

        // With false, only the local reference is dropped, which ends the polling loop without
        // asking the server to cancel; collectBankId uses this once the order has already reached
        // a final state.
        if (!clearSession) {
            refreshToken = null

            return
        }

        // With true and an active order, the server-side order is cancelled first; if no order is
        // active, this does nothing.
        refreshToken
            ?.let {
                restApi.cancelBankId(it)

                refreshToken = null
            }
    }

    /**
     * The body runs only when the returned flow is collected, so the flag and database changes
     * happen at collection time, not at call time; mobile = true keeps the stored user, which is
     * how restartSession reuses a session.
     */
    suspend fun startSession(
        mobile: Boolean = false
    ): Flow<LoginState> =
        flow {
            isAuthenticating = true

            if (!mobile) {
                userDatabase.clear()
            }

            emit(LoginState.Starting)

            when (val r = restApi.startBankId()) {
                is ApiResponse.ApiError -> {
                    isAuthenticating = false

                    emit(LoginState.RequestFailed(r.toErrorModel()))
                }

                is ApiResponse.Success -> {
                    val dto = r.value
                    // Must be set before collectBankId, whose loop runs only while this reference
                    // is non-null.
                    refreshToken = dto.orderRef

                    collectBankId(
                        dto.orderRef,
                        dto.autoStartToken,
                        mobile
                    )
                }
            }
        }

    suspend fun restartSession(): Flow<LoginState> =
        startSession(mobile = true)

    fun getAuthMethod(): LoginMethod? =
        settings.getStringOrNull("auth_method")
            ?.let { LoginMethod.fromLabel(it) }

    /**
     * Returns null while the token repository reports logged out, even if a user row is still
     * stored.
     */
    fun getCurrentUser(): User? =
        tokenRepository.loggedInState
            .value
            .takeIf { it }
            ?.let { userDatabase.currentUser()?.toProfileModel() }

    /**
     * Re-emits on both database and login-state changes; a stored user appears as null once
     * loggedInState turns false.
     */
    fun userFlow(): Flow<User?> =
        userDatabase.observe()
            .map { it?.toProfileModel() }
            .combine(tokenRepository.loggedInState) { user, loggedIn ->
                if (loggedIn) user else null
            }

    suspend fun refreshStoredUser(): Result<User> =
        fetchAndStoreUser(clearOnFailure = false)

    suspend fun logout(): Result<Unit> {
        // Local user, tokens and saved method are cleared only after the server accepts the
        // logout; on an API error all local state is kept.
        when (val r = restApi.logout()) {
            is ApiResponse.ApiError ->
                return failure(r.toErrorModel())

            is ApiResponse.Success -> {
                userDatabase.clear()

                tokenRepository.logout()

                saveAuthMethod(null)
            }
        }

        return success(Unit)
    }

    suspend fun verifyPassword(
        password: String
    ): Result<User> {

        isAuthenticating = true

        // Any result of refreshSession other than success, including a failure, becomes
        // ApiResult.Other here, unlike switchToAccount which passes the refresh failure through.
        val mainToken =
            (tokenRepository.refreshSession() as? Result.Success)?.value
                ?: run {
                    isAuthenticating = false
                    return failure(ApiResult.Other)
                }

        val tokenResult =
            tokenRepository.login(
                LoginRequest.PasswordVerify(
                    accessToken = mainToken,
                    password = password
                )
            )

        if (tokenResult is Result.Failure) {
            Logger.e { "AuthRepository passwordVerify: Password verify request failed with error: ${tokenResult.error}" }

            isAuthenticating = false

            return tokenResult
        }

        val userResult = fetchAndStoreUser()

        if (userResult is Result.Failure) {
            tokenRepository.logout()
        }

        isAuthenticating = false

        return userResult
    }

    /**
     * Returns success(null) when no logged-in user is observed or another auth flow is running;
     * otherwise refreshes the profile from the server but keeps the stored user if that request
     * fails.
     */
    suspend fun loadStoredUser(): Result<User?> {
        userFlow().firstOrNull() ?: return success(null)

        if (isAuthenticating) {
            return success(null)
        }

        return fetchAndStoreUser(clearOnFailure = false)
    }

    suspend fun switchToAccount(accountId: Int): Result<User> {
        isAuthenticating = true

        val currentAccessToken = tokenRepository.refreshSession()

        if (currentAccessToken is Result.Failure) {
            Logger.e { "AuthRepository switchToAccount: Refresh access token failed with error: ${currentAccessToken.error}" }
            isAuthenticating = false
            return currentAccessToken
        }

        // Reached only when refreshSession returned neither a failure nor a success; the request
        // is then rejected with a 401-style result without calling the server.
        val accessToken = (currentAccessToken as? Result.Success)?.value
            ?: run {
                isAuthenticating = false
                return failure(
                    ApiResult.Response(
                        401,
                        null,
                        "Valid access token is required to switch account"
                    )
                )
            }

        val switchResult =
            tokenRepository.login(
                LoginRequest.MultiAccount(
                    accountId = accountId,
                    accessToken = accessToken
                )
            )

        if (switchResult is Result.Failure) {
            Logger.e { "AuthRepository switchToAccount: Multi account grant request failed with error: ${switchResult.error}" }
            isAuthenticating = false
            return switchResult
        }

        val userResult = fetchAndStoreUser()
        if (userResult is Result.Failure) {
            tokenRepository.logout()
        }

        isAuthenticating = false
        return userResult
    }

    suspend fun fetchAccount(): Result<String> =
        when (val result = restApi.getSsoToken()) {
            is ApiResponse.ApiError -> failure(result.toErrorModel())
            is ApiResponse.Success -> success(result.value.extractToken())
        }

    // Polls the Bank-ID order and emits login states until the session is cleared.
    private suspend fun FlowCollector<LoginState>.collectBankId(
        orderRef: String,
        autoStartToken: String,
        mobile: Boolean
    ) {

        // Counts connection failures over the whole polling session and is never reset, so at most
        // two are tolerated in total.
        var errorCount = 0

        while (refreshToken != null) {

            val result = when (val r = restApi.collectBankId(orderRef, mobile)) {
                is ApiResponse.ApiError -> failure(r.toErrorModel())
                is ApiResponse.Success -> {
                    val response = r.value

                    // Token and login method are saved here, before the status branch below, so
                    // both are stored even if the following user fetch fails; when completionData
                    // is null the method is saved without a token.
                    if (response.status == "complete") {
                        response.completionData?.let { tokenRepository.saveToken(it.token) }
                        saveAuthMethod(LoginMethod.BANK_ID)
                    }

                    success(response)
                }
            }

            when (result) {
                is Result.Success -> {
                    val response = result.value

                    // Statuses other than failed, pending and complete emit nothing and the loop
                    // simply polls again after the delay.
                    when (response.status) {

                        "failed" -> {

                            // A null error code falls through to the generic failure branch.
                            when (response.error ?: "") {

                                "no_account" -> {
                                    // Either config value may be absent; orEmpty passes an empty
                                    // string to the state instead of null.
                                    val createAccountUrl = configRepository.get(ConfigRepository.ConfigKey.CREATE_ACCOUNT_URL)
                                    val redirectUrl = configRepository.get(ConfigRepository.ConfigKey.LOGIN_URL)

                                    emit(LoginState.NoAccount(createAccountUrl.orEmpty(), redirectUrl.orEmpty()))

                                    clearSession(clearSession = false)
                                }

                                "wrong_account" -> {
                                    emit(LoginState.WrongAccount)

                                    clearSession(clearSession = false)
                                }

                                else -> {
                                    emit(LoginState.Failed(response.message ?: "Error"))

                                    clearSession(clearSession = false)
                                }
                            }
                        }

                        "pending" -> {
                            // These two hint codes mean the Bank-ID app has not yet picked up the
                            // order, so the UI gets the auto-start token and QR code to launch it;
                            // any other hint is shown as a plain pending message.
                            if (
                                response.hintCode == "noClient" ||
                                response.hintCode == "outstandingTransaction"
                            ) {
                                emit(
                                    LoginState.Launching(
                                        autoStartToken = autoStartToken,
                                        qrCode = response.qrCode ?: ""
                                    )
                                )
                            } else {
                                emit(
                                    LoginState.Pending(
                                        message = response.message ?: ""
                                    )
                                )
                            }
                        }

                        "complete" -> {
                            emit(LoginState.LoggingIn)

                            // A user-fetch failure here clears the stored user and revokes the
                            // just-saved token before reporting the error.
                            when (val r = fetchAndStoreUser()) {
                                is Result.Success ->
                                    emit(LoginState.Completed(r.value))

                                is Result.Failure -> {

                                    Logger.e { "AuthRepository: Bank-ID fetch user failed with error: ${r.error}" }

                                    tokenRepository.logout()

                                    emit(
                                        LoginState.RequestFailed(
                                            r.error as ApiResult
                                        )
                                    )
                                }
                            }

                            clearSession(clearSession = false)
                        }

                    }
                }

                is Result.Failure -> {

                    // Example: connection errors with errorCount 0 and 1 are retried and raise it
                    // to 2; a third ends the session. The continue skips the one-second delay, so
                    // retries happen immediately.
                    if (result.error is ApiResult.Connection && errorCount < 2) {
                        Logger.w { "AuthRepository: Bank-ID collect connection error ignored, continuing" }

                        errorCount++

                        continue
                    } else {
                        Logger.e { "AuthRepository: Bank-ID collect failed with error: ${result.error}" }

                        emit(LoginState.RequestFailed(result.error as ApiResult))

                        // Uses the default true, so the server-side order is cancelled as well,
                        // unlike the terminal branches above.
                        clearSession()
                    }
                }
            }

            // The loop condition is checked only after this delay, so after a terminal state the
            // flow completes about one second later.
            delay(1_000L)
        }
    }

    /**
     * On success, the stored entity and the returned model are both built from the same response
     * value.
     */
    private suspend fun fetchAndStoreUser(
        clearOnFailure: Boolean = true
    ): Result<User> =
        when (val r = restApi.getUserData()) {
            is ApiResponse.ApiError -> {
                if (clearOnFailure) {
                    userDatabase.clear()
                }
                failure(r.toErrorModel())
            }

            is ApiResponse.Success -> {
                userDatabase.saveUser(r.value.toUserEntity())
                success(r.value.toUserModel())
            }
        }

    /**
     * A null method removes the setting so getAuthMethod returns null; otherwise the label is
     * stored for LoginMethod.fromLabel to read back.
     */
    private fun saveAuthMethod(method: LoginMethod?) {
        method?.let {
            settings.putString("auth_method", it.label)
        } ?: run {
            settings.remove("auth_method")
        }

        authMethod = method
    }
}
