package app.login.state

import app.analytics.Analytics
import app.analytics.trackScreen
import app.auction.repository.ConfigRepository
import app.auth.AuthRepository
import app.base.BaseViewModel
import app.log.Logger
import app.model2.ApiResult
import app.model2.User
import app.result.Result
import auth.login.LoginState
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
) : BaseViewModel<LoginViewState, LoginAction, AppIntent>() {

  private var loginJob: Job? = null
  private val uiState = MutableStateFlow(LoginViewState())
  override val state: StateFlow<LoginViewState> = uiState
  private val actionChannel = MutableSharedFlow<AppIntent>()
  override val events: SharedFlow<AppIntent> = actionChannel
  /**
   * Holds the user from the last successful login, so a later account selection can compare
   * against it or fall back to it.
   */
  private var selectedLogin: User? = null

  override fun handleIntent(intent: LoginAction) {
    analytics.trackScreen("Login", intent.analyticsName)

    when (intent) {
      is LoginAction.LoadLogin -> loadLoginScreen()
      is LoginAction.CancelBankId -> cancelBankId()
      is LoginAction.StartBankId -> observeAuthState()
      is LoginAction.LogInWithCredentials -> loginWithCredentials(intent.username, intent.password)
      is LoginAction.SelectAccount -> selectAccount(intent.id)
    }
  }

  private fun cancelBankId() {
    viewModelScope.launch {
      authRepository.cancelAuthentication()
      // The repository is told to cancel before the local collector stops.
      loginJob?.cancel()
    }
  }

  private fun loginWithCredentials(username: String, password: String) {
    // Starting a login also clears any earlier invalid-credentials flag.
    uiState.update { it.copy(credentialsState = it.credentialsState.copy(isLoading = true, invalidCredentials = false)) }
    viewModelScope.launch {
      authRepository.authenticate(username, password).fold(
        onSuccess = { user -> handleLoginSuccess(user); delay(100); uiState.update { it.copy(credentialsState = it.credentialsState.copy(isLoading = false, invalidCredentials = false)) } },
        onFailure = { error ->
          uiState.update { it.copy(credentialsState = it.credentialsState.copy(isLoading = false)) }
          when {
            // A 400 response marks the credentials as invalid inline instead of emitting a failure
            // event.
            error is ApiResult.Response && error.status == 400 -> {
              uiState.update { it.copy(credentialsState = it.credentialsState.copy(invalidCredentials = true)) }
            }

            // A 401 with "access_denied" is treated as a cancellation, not an error.
            error is ApiResult.Response &&
              error.status == 401 &&
              error.error == "access_denied" -> actionChannel.emit(AppIntent.Cancel)

            else -> {
              // Any other failure clears the inline invalid flag and hands the error on as an
              // event.
              uiState.update { it.copy(credentialsState = it.credentialsState.copy(invalidCredentials = false)) }
              actionChannel.emit(AppIntent.Failed(error))
            }
          }
        }
      )
    }
  }

  private suspend fun handleLoginSuccess(user: User) {
    selectedLogin = user
    analytics.trackEvent("BuyerLogin")

    // Only users with more than one account get the selection list; zero or one account logs in
    // directly.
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
      actionChannel.emit(AppIntent.LoggedIn(user))
    }
  }

  private fun selectAccount(id: Int) {
    // Drops repeat taps while a switch request is in flight.
    if (uiState.value.selectAccountState?.isLoading == true) {
      Logger.d("LoginViewModel selectAccount: already loading")
      return
    }

    // Choosing the account that is already logged in needs no switch request
    val localLogin = selectedLogin
    if (localLogin != null && localLogin.id == id) {
      viewModelScope.launch {
        actionChannel.emit(AppIntent.LoggedIn(localLogin))
      }
      return
    }

    uiState.update { it.copy(selectAccountState = it.selectAccountState?.copy(isLoading = true)) }
    viewModelScope.launch {
      when (val loginResult = authRepository.switchToAccount(id)) {
        is Result.Success -> actionChannel.emit(AppIntent.LoggedIn(loginResult.value))

        is Result.Failure -> {
          // On failure the error is emitted first, then the previously held user is re-emitted as
          // logged in, so a failed switch still ends in a logged-in state.
          viewModelScope.launch {
            actionChannel.emit(AppIntent.ShowError(loginResult.value))
            selectedLogin?.let {
              actionChannel.emit(AppIntent.LoggedIn(it))
            }
          }
        }
      }
      // Runs after the switch result is handled; the failure branch's emits run in their own
      // launched coroutine, so they may still be pending when loading is cleared.
      uiState.update { it.copy(selectAccountState = it.selectAccountState?.copy(isLoading = false)) }
    }
  }

  private fun loadLoginScreen() {
    viewModelScope.launch {
      uiState.update { it.copy(isLoading = true) }
      // The three config fetches run concurrently; the state is written once all have finished.
      val createAccountUrl = async { configRepository.fetch(ConfigRepository.Key.CREATE_ACCOUNT_URL) }
      val forgotPasswordUrl = async { configRepository.fetch(ConfigRepository.Key.FORGOT_PASSWORD_URL) }
      val connectBankIdUrl = async { configRepository.fetch(ConfigRepository.Key.LOGIN_URL) }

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
    // Cancelling the previous job keeps at most one collector of the login state.
    loginJob?.cancel()
    loginJob = viewModelScope.launch {
      // collectLatest drops handling of an older state once a newer one arrives.
      authRepository.observeLoginState().collectLatest { state ->
        if (state is LoginState.Completed) handleLoginSuccess(state.user)
        else uiState.update { it.copy(bankIdState = state) }
      }
    }
  }
}
