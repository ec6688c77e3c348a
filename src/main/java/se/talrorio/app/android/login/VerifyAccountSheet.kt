/*
 * Builds the verification sheet as a Compose view whose content follows the view model's login
 * state. The auth method picks the first screen, and a locally remembered step then tracks which
 * screen is shown. Effects tie the sheet's cancelability to that step and close the sheet on
 * success events or logout. LoginScreen's callbacks are forwarded to the view model as
 * PasswordVerifyAction intents.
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
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import app.sheet.args.VerifyAccountSheetArgs
import app.auth.LoginMethod
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import se.talrorio.app.android.R
import se.talrorio.app.android.TalrorioApp
import app.ui.sheet.BaseSheetFragment
import app.ui.sheet.LocalSheetOwner
import app.ui.createErrorBanner
import app.ui.components.Severity
import app.ui.components.SnackbarMessage
import ui.theme.ThemeContent
import app.login.state.VerifyPasswordResult
import app.login.state.VerifyViewModel
import app.login.state.PasswordVerifyAction

/**
 * Bottom sheet that verifies the user's account, either with BankID or with
 * credentials depending on the current auth method. The sheet dismisses itself
 * when no auth method is known or when verification succeeds.
 */
class VerifyAccountSheet : BaseSheetFragment() {

    /**
     * Navigation arguments for the sheet; only their optional message is read, for LoginScreen.
     */
    private val accountViewModel: VerifyAccountSheetArgs by navArgs()

    /**
     * Koin-provided view model; its state drives the content and its events trigger dismissal and
     * snackbars.
     */
    private val sheetViewModel: VerifyViewModel by viewModel()

    /**
     * Maps a result to a snackbar: a failure becomes an error banner from event.error, both
     * success kinds share one success message, and any other result shows nothing.
     */
    private fun showEvent(event: VerifyPasswordResult) {
        val snack: SnackbarMessage? = when (event) {
            is VerifyPasswordResult.VerifyPasswordFailed -> {
                val title = getString(R.string.verify_account_failed)
                createErrorBanner(
                    requireContext(),
                    title,
                    event.error,
                )
            }

            is VerifyPasswordResult.VerifyPasswordSuccess,
            is VerifyPasswordResult.VerifyBankIdSuccess,
                -> SnackbarMessage(
                type = Severity.SUCCESS,
                message = getString(R.string.verify_account_succeeded),
            )

            else -> null
        }
        if (snack != null) {
            // The activity's scope outlives this sheet, which the success path dismisses just
            // before calling here; if there is no activity, nothing is shown.
            activity?.lifecycleScope?.launch {
                TalrorioApp.sharedStore.showSnackbar(snack)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ComposeView {

        return ComposeView(requireContext()).apply {

            // Releases the composition when the fragment's view lifecycle is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {

                val loginState by sheetViewModel.state.collectAsStateWithLifecycle()

                // Any auth method other than these two, null included, yields no step.
                val initialStep = when (loginState.authMethod) {
                    LoginMethod.CREDENTIALS -> LoginState.Credentials
                    LoginMethod.BANK_ID -> LoginState.BankIdStart
                    else -> null
                }

                if (initialStep == null) {
                    // Dismissal runs inside an effect rather than during composition, and the
                    // early return skips every later effect.
                    LaunchedEffect(true) { dismiss() }
                    return@setContent
                }

                // Not keyed on authMethod, so later state changes never reset the step; only the
                // BankID toggle changes it.
                var loginStep: LoginState by remember { mutableStateOf(initialStep) }
                // True while the password state is loading.
                val needsPasswordChange = loginState.passwordState.isLoading
                // Keyed on the step and the password flag, so changing either resets the flag; a
                // password check in flight keeps the credentials step from closing, and BankID
                // waiting never closes.
                var canGoNext by remember(loginStep, needsPasswordChange) {
                    // Any other step, such as BankIdStart, allows closing.
                    mutableStateOf(
                        when (loginStep) {
                            is LoginState.BankId -> false

                            is LoginState.Credentials -> !needsPasswordChange
                            else -> true
                        },
                    )
                }

                // Closing by back press or a tap outside follows canGoNext.
                LaunchedEffect(canGoNext) {
                    this@VerifyAccountSheet.isCancelable = canGoNext
                    // With no dialog, only isCancelable changes.
                    this@VerifyAccountSheet.dialog?.setCanceledOnTouchOutside(canGoNext)
                }

                LaunchedEffect(true) {
                    // Starts once; collectLatest cancels the handling of an event still running
                    // when a newer one arrives.
                    sheetViewModel.events.collectLatest { event ->
                        when (event) {
                            is VerifyPasswordResult.VerifyBankIdSuccess,
                            is VerifyPasswordResult.VerifyPasswordSuccess,
                                -> {
                                // Closing comes before showEvent, so the success snackbar is
                                // posted while the sheet is already going away.
                                dismiss()
                            }

                            else -> {}
                        }

                        showEvent(event)
                    }
                }

                LaunchedEffect(loginState.userIsLoggedIn) {
                    // Runs on first composition too, so a logged-out user never sees the sheet.
                    if (!loginState.userIsLoggedIn) dismiss()
                }

                ThemeContent {
                    CompositionLocalProvider(
                        LocalSheetOwner provides this@VerifyAccountSheet,
                    ) {
                        LoginScreen(
                            state = loginState,
                            message = accountViewModel.message.orEmpty(),
                            currentScreen = loginStep,
                            onPasswordConfirm = { sheetViewModel.handleIntent(PasswordVerifyAction.PasswordVerify(it)) },
                            onBankIdAction = { sheetViewModel.handleIntent(PasswordVerifyAction.StartBankId) },
                            onBankIdBack = { sheetViewModel.handleIntent(PasswordVerifyAction.CancelBankId) },
                            onPasswordLoginToggle = { bankId ->
                                if (bankId) {
                                    // The new step re-keys canGoNext to false, blocking cancel
                                    // while BankID runs; a false toggle just closes the sheet.
                                    loginStep = LoginState.BankId(true)
                                    sheetViewModel.handleIntent(PasswordVerifyAction.StartBankId)
                                } else dismiss()
                            },
                            onBannerAction = { dismiss() },
                        )
                    }
                }
            }
        }
    }
}
