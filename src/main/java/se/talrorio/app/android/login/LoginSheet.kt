/*
 * Shows a login sheet whose Compose content is driven by a view model's state and one-shot events.
 * onCreate asks the view model to load. onCreateView collects the view model's state into the
 * composition and forwards user input to it as actions. A collector turns each event into a
 * snackbar and closes the sheet after a login or cancel. The current login step lives only in
 * composition state, and together with the loading flag it decides whether the user may close the
 * sheet.
 */
package se.talrorio.app.android.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import app.sheet.args.LoginSheetArgs
import app.login.state.LoginAction
import app.login.state.LoginEvent
import app.login.state.LoginViewModel
import app.ui.components.Severity
import app.ui.components.SnackbarMessage
import app.ui.createErrorBanner
import app.ui.sheet.BaseSheetFragment
import app.ui.sheet.LocalSheetOwner
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import se.talrorio.app.android.R
import se.talrorio.app.android.TalrorioApp
import ui.theme.ThemeContent

class LoginSheet : BaseSheetFragment() {
    /**
     * Despite its name, this holds the navigation arguments: header, message and dismiss button
     * text, passed on to the body.
     */
    private val loginViewModel: LoginSheetArgs by navArgs()

    private val sheetViewModel: LoginViewModel by viewModel()

    // Turns failure and login events into snackbar messages
    private fun handleEvent(event: LoginEvent) {
        // Events other than the three listed map to null, and the elvis returns early, so they
        // produce no snackbar.
        val message = when (event) {
            is LoginEvent.Failed -> createErrorBanner(requireContext(), getString(R.string.general_login_error_header), event.error)
            is LoginEvent.ShowError -> createErrorBanner(requireContext(), getString(R.string.general_warning), event.error)
            is LoginEvent.LoggedIn -> SnackbarMessage(
                type = Severity.SUCCESS,
                message = getString(R.string.general_login_warning_with_user_name, event.user.name),
            )
            else -> null
        } ?: return
        // This runs in the activity's scope rather than the fragment's, so the snackbar call can
        // still finish after the collector dismisses the sheet. If the fragment is detached and
        // activity is null, no snackbar is shown.
        activity?.lifecycleScope?.launch {
            TalrorioApp.sharedStore.showSnackbar(message)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView = ComposeView(requireContext()).apply {

        // The composition and both effects are disposed with the view's lifecycle, so event
        // collection stops when the view is destroyed.
        setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )

        setContent {
            val state by sheetViewModel.state.collectAsStateWithLifecycle()

            // Plain remember is not saveable, so the step falls back to Start whenever the
            // composition is recreated.
            val mode = remember { mutableStateOf<LoginStep>(LoginStep.Start) }
            // when launched via bankid we want to prevent closing sheet when loading
            val loading = state.credentialsState.isLoading
            // This is recomputed when the step or loading flag changes. BankId gives false,
            // Credentials while loading gives false, and Credentials when idle or Start gives
            // true.
            val closeEnabled = remember(mode.value, loading) {
                mutableStateOf(!(mode.value is LoginStep.BankId || (mode.value is LoginStep.Credentials && loading)))
            }
            // The key never changes, so this collector starts once for the composition and runs
            // until the view is disposed. A login or a cancel closes the sheet.
            LaunchedEffect(true) {
                sheetViewModel.events.collectLatest { event ->
                    handleEvent(event)
                    when (event) {
                        is LoginEvent.LoggedIn, is LoginEvent.Cancel -> dismiss()

                        else -> Unit
                    }
                }
            }
            // This reruns on each change of closeEnabled and applies it to both back-press
            // cancelling and outside taps. While the dialog is null, only isCancelable is set.
            LaunchedEffect(closeEnabled.value) {
                this@LoginSheet.isCancelable = closeEnabled.value
                this@LoginSheet.dialog?.setCanceledOnTouchOutside(closeEnabled.value)
            }

            ThemeContent {
                CompositionLocalProvider(LocalSheetOwner.provides(this@LoginSheet)) {
                    // Each callback becomes a view model action. Entering the BankId step starts
                    // BankId at once, and onDismiss cancels it and returns to Start.
                    loginContent(
                        state = state,
                        currentScreen = mode.value,
                        title = loginViewModel.header,
                        extraText = loginViewModel.dismissButton,
                        message = loginViewModel.message,
                        onScreenChange = {
                            mode.value = it
                            if (it is LoginStep.BankId) sheetViewModel.handleIntent(LoginAction.StartBankId)
                        },
                        onFieldChange = { username, password -> sheetViewModel.handleIntent(LoginAction.LogIn(username, password)) },
                        onAction = { sheetViewModel.handleIntent(LoginAction.StartBankId) },
                        onDismiss = {
                            sheetViewModel.handleIntent(LoginAction.CancelBankId)
                            mode.value = LoginStep.Start
                        },
                        onRetry = { dismiss() },
                        onIndex = { sheetViewModel.handleIntent(LoginAction.SelectAccount(it)) },
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Sent once per fragment creation, before any view exists. The state collected in
        // onCreateView then reflects the load's result.
        sheetViewModel.handleIntent(LoginAction.Load)
    }

}
