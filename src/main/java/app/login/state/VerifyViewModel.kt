/*
 * Drives a verify screen that confirms the user either by password or by restarting a BankId
 * session. State holds the auth method, login status, password loading and invalid flags, and
 * BankId progress, while one-off outcomes go out on the events flow. handleIntent logs each action
 * to analytics and then dispatches it. BankId work runs in one tracked job that is cancelled
 * before a restart or on logout. Login status follows the repository's user flow for the model's
 * lifetime.
 */
package app.login.state

import app.analytics.Analytics
import app.analytics.trackIntent
import app.auth.AuthRepository
import app.base.BaseViewModel
import app.outcome.Result
import app.model2.ApiResult
import auth.login.LoginState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class VerifyViewModel(
    private val authRepository: AuthRepository,
    private val analytics: Analytics
) : BaseViewModel<VerifyViewState, PasswordVerifyAction, VerifyPasswordResult>() {
    /**
     * Holds the running BankId collection so that a new start or a logout can cancel the previous
     * one; it is null until the first start.
     */
    private var job: Job? = null

    private val mutableState = MutableStateFlow(VerifyViewState())
    override val state: StateFlow<VerifyViewState> = mutableState

    /**
     * No replay is configured, so a result emitted while nothing collects is dropped, and emit
     * waits for any active collectors.
     */
    private val mutableEvents = MutableSharedFlow<VerifyPasswordResult>()
    override val events: SharedFlow<VerifyPasswordResult> = mutableEvents

    init {
        // Seeds the state synchronously so that the first read already has the auth method and
        // login status, before the user flow below delivers anything.
        mutableState.update {
            it.copy(
                authMethod = authRepository.getAuthMethod(),
                userIsLoggedIn = authRepository.getCurrentUser() != null
            )
        }

        // Keeps userIsLoggedIn in step with the repository until viewModelScope is cancelled.
        viewModelScope.launch {
            authRepository.userFlow().collect { user ->
                mutableState.update { it.copy(userIsLoggedIn = user != null) }
            }
        }
    }

    override fun handleIntent(intent: PasswordVerifyAction) {
        analytics.trackIntent("Verify", intent.name)
        when (intent) {
            is PasswordVerifyAction.PasswordVerify -> submitPassword(intent.password)

            is PasswordVerifyAction.StartBankId -> startBankIdVerification()

            is PasswordVerifyAction.CancelBankId -> logout()
        }
    }

    private fun logout() {
        // clearSession finishes before cancel is called in this coroutine, so the BankId job keeps
        // collecting until the session clear returns.
        viewModelScope.launch {
            authRepository.clearSession()
            job?.cancel()
        }
    }

    private fun startBankIdVerification() {
        job?.cancel()
        job = viewModelScope.launch {
            // collectLatest drops handling of an older state when a newer one arrives. Completed
            // is sent only as an event and never stored, so bankIdState keeps the last value that
            // was not Completed.
            authRepository.restartSession().collectLatest { fetchUiState ->
                if (fetchUiState is LoginState.Completed) {
                    analytics.track("BuyerVerify")
                    mutableEvents.emit(VerifyPasswordResult.VerifyBankIdSuccess)
                } else
                    mutableState.update { it.copy(bankIdState = fetchUiState) }
            }
        }
    }

    private fun submitPassword(password: String) {
        // Sets loading and clears any earlier invalid flag before the call, so a retry hides the
        // old error.
        mutableState.update {
            it.copy(passwordState = it.passwordState.copy(isLoading = true, invalidPassword = false))
        }
        viewModelScope.launch {
            when (val result = authRepository.verifyPassword(password)) {
                is Result.Success -> {
                    result.value
                    analytics.track("BuyerVerify")
                    mutableEvents.emit(VerifyPasswordResult.VerifyPasswordSuccess)
                }

                is Result.Failure -> {
                    val error = result.error as ApiResult
                    mutableState.update {
                        it.copy(passwordState = it.passwordState.copy(isLoading = false))
                    }
                    // Only a Response with status 400 is shown inline as an invalid password. Any
                    // other failure, such as a 500 response, is emitted as an event carrying the
                    // error. Both paths return with loading already false.
                    if (error is ApiResult.Response && error.status == 400)
                        return@launch mutableState.update {
                            it.copy(passwordState = it.passwordState.copy(invalidPassword = true))
                        }
                    else {
                        mutableEvents.emit(VerifyPasswordResult.VerifyPasswordFailed(error))
                        return@launch
                    }
                }
            }

            // Reached only after Success, because both failure paths return early.
            mutableState.update {
                it.copy(
                    passwordState = it.passwordState.copy(isLoading = false, invalidPassword = false)
                )
            }
        }

    }
}
