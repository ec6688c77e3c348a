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
import auth.AppIntent
import app.login.state.LoginAction
import app.login.state.LoginViewModel
import app.ui.components.Severity
import app.ui.components.SnackbarMessage
import graphics.BannerColor
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import locals.LocalSheetOwner
import org.koin.androidx.viewmodel.ext.android.viewModel
import se.talrorio.app.android.R
import sheet.BaseSheetFragment
import snackbar.highlighted
import snackbar.snackbarHost
import theme.ThemeContent
import app.ui.UiUtils

class LoginSheet : BaseSheetFragment() {
    /**
     * Despite its name, this holds the navigation arguments. Only mode and authFlow are read from
     * it, and both are passed on to the body.
     */
    private val loginViewModel: LoginSheetArgs by navArgs()

    private val sheetViewModel: LoginViewModel by viewModel()

    // Turns error, warning and success events into snackbar messages
    private fun handleEvent(event: AppIntent) {
        when (event) {
            is AppIntent.ShowError -> {
                val message =
                    UiUtils.createErrorBanner(
                        requireContext(),
                        getString(R.string.general_login_error_header),
                        event.message(),
                        BannerColor.Default,
                    )
                // Snackbars are launched in the activity's scope rather than the fragment's. The
                // message can therefore still be shown if the sheet is dismissed right after the
                // event.
                activity?.lifecycleScope?.launch {
                    snackbarHost.show(message)
                }
            }

            is AppIntent.ShowWarning -> {
                val message =
                    UiUtils.createErrorBanner(
                        requireContext(),
                        getString(R.string.general_warning),
                        event.message(),
                        BannerColor.Default,
                    )
                activity?.lifecycleScope?.launch {
                    snackbarHost.show(message)
                }
            }

            is AppIntent.ShowSuccess -> {
                val account = event.account()
                val message = SnackbarMessage(
                    severity = Severity.SUCCESS,
                    text = highlighted(
                        getString(R.string.general_login_warning_with_user_name, account.name()),
                        account.name(),
                    ),
                    icon = UiUtils.iconFor(account.type(), account.status()),
                )
                activity?.lifecycleScope?.launch {
                    snackbarHost.show(message)
                }
            }

            else -> Unit
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView = ComposeView(requireContext()).apply {

        // The composition is disposed when the fragment's view lifecycle is destroyed, not when
        // the view is detached, which suits a view owned by a fragment.
        setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )

        setContent {
            val state by sheetViewModel.state.collectAsStateWithLifecycle()

            val mode = remember { mutableStateOf<LoginStep>(LoginStep.Start) }
            // when launched via bankid we want to prevent closing sheet when loading
            val loading = state.credentialsState.isLoading
            // Keyed on mode and loading, so the flag is recomputed each time either changes.
            // Closing is blocked for the whole BankId step, and in the Credentials step only while
            // credentials are loading. Every other step leaves the sheet closable.
            val closeEnabled = remember(mode.value, loading) {
                mutableStateOf(!(mode.value is LoginStep.BankId || (mode.value is LoginStep.Credentials && loading)))
            }
            // The key never changes, so this collector starts once for the composition and runs
            // until the view is disposed. LoginMode events replace the current step, and
            // CloseSheet dismisses the sheet.
            LaunchedEffect(true) {
                sheetViewModel.events.collectLatest { event ->
                    when (event) {
                        is AppIntent.LoginMode -> {
                            mode.value = event.mode()
                        }

                        is AppIntent.CloseSheet -> dismiss()

                        else -> Unit
                    }
                }
            }
            // Whenever closeEnabled changes, both ways of closing the dialog are switched
            // together: back press through isCancelable and a tap outside through
            // setCanceledOnTouchOutside. dialog can still be null here, so the outside-touch
            // setting is then skipped.
            LaunchedEffect(closeEnabled.value) {
                this@LoginSheet.isCancelable = closeEnabled.value
                this@LoginSheet.dialog?.setCanceledOnTouchOutside(closeEnabled.value)
            }

            ThemeContent {
                CompositionLocalProvider(LocalSheetOwner.provides(this@LoginSheet)) {
                    LoginSheetBody(
                        argMode = loginViewModel.mode,
                        argAuthFlow = loginViewModel.authFlow,
                        resultCallback = this@LoginSheet::handleEvent,
                        state = state,
                        closeEnabled = closeEnabled,
                        mode = mode,
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Load is sent once per fragment instance, before any view is created. The view model's
        // state may already be filling by the time the first composition reads it.
        sheetViewModel.handleIntent(LoginAction.Load)
    }

}
