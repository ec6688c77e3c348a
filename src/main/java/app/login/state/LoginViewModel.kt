/*
 * Drives the login screen: handleIntent logs each UI intent to analytics and routes it to one
 * handler, and the handlers write screen data into a StateFlow of LoginViewState and send one-off
 * signals through a SharedFlow of LoginEvent. Credential login and the bank session stream both
 * finish in handleLoginSuccess, which stores the user and then either opens account selection or
 * reports the login. selectAccount relies on that stored user. loginJob holds the session
 * collection so that a restart or a cancel can stop it.
 */
package app.login.state

import app.analytics.Analytics
import app.analytics.trackIntent
import app.auction.repository.ConfigRepository
import app.auth.AuthRepository
import app.base.BaseViewModel
import app.model2.ApiResult
import app.model2.User
import app.outcome.Result
import auth.login.LoginState
import androidx.lifecycle.viewModelScope
import co.touchlab.kermit.Logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class LoginViewModel(
  private val authRepository: AuthRepository,
  private val configRepository: ConfigRepository,
  private val analytics: Analytics
) : BaseViewModel<LoginViewState, LoginAction, LoginEvent>() {

  /**
   * Set only by observeAuthState; cancelled when a new session starts or by cancelBankId.
   */
  private var loginJob: Job? = null
  private val uiState = MutableStateFlow(LoginViewState())
  override val state: StateFlow<LoginViewState> = uiState
  /**
   * With no replay, an event emitted while nothing is collecting is lost.
   */
  private val actionChannel = MutableSharedFlow<LoginEvent>()
  override val events: SharedFlow<LoginEvent> = actionChannel
  /**
   * User from the last successful login; selectAccount uses it to skip the switch request or to
   * fall back after a failed switch.
   */
  private var selectedLogin: User? = null

  override fun handleIntent(intent: LoginAction) {
    analytics.trackIntent("Login", intent.name)

    when (intent) {
      is LoginAction.Load -> loadLoginScreen()
      is LoginAction.CancelBankId -> cancelBankId()
      is LoginAction.StartBankId -> observeAuthState()
      is LoginAction.LogIn -> loginWithCredentials(intent.username, intent.password)
      is LoginAction.SelectAccount -> selectAccount(intent.id)
    }
  }

  private fun cancelBankId() {
    viewModelScope.launch {
      authRepository.clearSession()
      // Runs in the same coroutine as clearSession, so the collection is cancelled only after
      // clearSession returns.
      loginJob?.cancel()
    }
  }

  private fun loginWithCredentials(username: String, password: String) {
    // Clearing invalidCredentials before the request hides the previous error while the new
    // attempt runs.
    uiState.update { it.copy(credentialsState = it.credentialsState.copy(isLoading = true, invalidCredentials = false)) }
    viewModelScope.launch {
      when (val result = authRepository.authenticate(username, password)) {
        is Result.Success -> { handleLoginSuccess(result.value); delay(100); uiState.update { it.copy(credentialsState = it.credentialsState.copy(isLoading = false, invalidCredentials = false)) } }
        is Result.Failure -> {
          val error = result.error as ApiResult
          uiState.update { it.copy(credentialsState = it.credentialsState.copy(isLoading = false)) }
          when {
            // A 400 response is shown inline as invalid credentials, and no event is emitted.
            error is ApiResult.Response && error.status == 400 -> {
              uiState.update { it.copy(credentialsState = it.credentialsState.copy(invalidCredentials = true)) }
            }

            // A 401 carrying "access_denied" ends the flow with Cancel instead of an error.
            error is ApiResult.Response &&
              error.status == 401 &&
              error.error == "access_denied" -> actionChannel.emit(LoginEvent.Cancel)

            else -> {
              // Any other failure, such as a 500, or a 401 with a different error code, is passed
              // on as Failed.
              uiState.update { it.copy(credentialsState = it.credentialsState.copy(invalidCredentials = false)) }
              actionChannel.emit(LoginEvent.Failed(error))
            }
          }
        }
      }
    }
  }

  private suspend fun handleLoginSuccess(user: User) {
    selectedLogin = user
    analytics.track("BuyerLogin")

    // With two accounts the selection list opens with the logged-in id preselected; with one
    // account, or none, LoggedIn is emitted at once.
    if (user.allAccounts.size > 1) {
      uiState.update {
        it.copy(
          selectAccountState = AccountSelectionUiState(
            selectedId = user.id,
            accounts = user.allAccounts
          )
        )
      }
    } else {
      actionChannel.emit(LoginEvent.LoggedIn(user))
    }
  }

  private fun selectAccount(id: Int) {
    // Ignores taps while a switch is running; if selectAccountState is null the check is false and
    // the call continues.
    if (uiState.value.selectAccountState?.isLoading == true) {
      Logger.d("LoginViewModel selectAccount: already loading")
      return
    }

    // Choosing the account that is already logged in needs no switch request
    val localLogin = selectedLogin
    if (localLogin != null && localLogin.id == id) {
      viewModelScope.launch {
        actionChannel.emit(LoginEvent.LoggedIn(localLogin))
      }
      return
    }

    // If selectAccountState is null, copy is never called and the state stays null.
    uiState.update { it.copy(selectAccountState = it.selectAccountState?.copy(isLoading = true)) }
    viewModelScope.launch {
      when (val loginResult = authRepository.switchToAccount(id)) {
        is Result.Success -> actionChannel.emit(LoginEvent.LoggedIn(loginResult.value))

        is Result.Failure -> {
          // On failure the error is shown, and then the flow continues as the user who is already
          // logged in. Because this is a separate coroutine, the reset of isLoading below can run
          // before these events are emitted.
          viewModelScope.launch {
            actionChannel.emit(LoginEvent.ShowError(loginResult.error as ApiResult))
            selectedLogin?.let {
              actionChannel.emit(LoginEvent.LoggedIn(it))
            }
          }
        }
      }
      uiState.update { it.copy(selectAccountState = it.selectAccountState?.copy(isLoading = false)) }
    }
  }

  private fun loadLoginScreen() {
    viewModelScope.launch {
      uiState.update { it.copy(isLoading = true) }
      // The three config reads run concurrently, and a missing value becomes an empty string.
      val createAccountUrl = async { configRepository.get(ConfigRepository.ConfigKey.CREATE_ACCOUNT_URL).orEmpty() }
      val forgotPasswordUrl = async { configRepository.get(ConfigRepository.ConfigKey.FORGOT_PASSWORD_URL).orEmpty() }
      val connectBankIdUrl = async { configRepository.get(ConfigRepository.ConfigKey.LOGIN_URL).orEmpty() }

      // All three values are awaited inside one update, so the screen receives every URL together.
      uiState.update {
        it.copy(
          createAccountUrl = createAccountUrl.await(),
          credentialsState = it.credentialsState.copy(
            forgotPasswordUrl = forgotPasswordUrl.await(),
            connectBankIdUrl = connectBankIdUrl.await()
          )
        )
      }
      uiState.update { it.copy(isLoading = false) }
    }
  }

  private fun observeAuthState() {
    // Cancelling first keeps a single session stream active.
    loginJob?.cancel()
    loginJob = viewModelScope.launch {
      // collectLatest drops work on an older state when a newer one arrives. Completed goes to
      // handleLoginSuccess, and any other state is stored as bankIdState.
      authRepository.startSession().collectLatest { state ->
        if (state is LoginState.Completed) handleLoginSuccess(state.user)
        else uiState.update { it.copy(bankIdState = state) }
      }
    }
  }
}
