/*
 * Draws the login screen as a stateless Compose function that picks its content from the
 * LoginState subtype in currentScreen. The screen holds no state of its own: the view state, the
 * message text and the screen choice all come in as parameters, and every user action goes back
 * out through a callback lambda. Callers switch screens by passing a new currentScreen, and the
 * animated column smooths the change in size.
 */
package se.talrorio.app.android.login

import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import app.ui.components.Banner
import app.login.state.VerifyViewState
import app.ui.bankid.BankIdScreen
import app.dialog.MessageDialog
import app.dialog.PasswordDialog
import ui.theme.Dimens
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

/**
 * Each callback defaults to a no-op lambda, so a caller that leaves one out gets no reaction to
 * that event. The same message string is passed to whichever dialog is showing.
 */
@Composable
fun LoginScreen(
    state: VerifyViewState,
    message: String,
    currentScreen: LoginState,
    onPasswordConfirm: (String) -> Unit = {},
    onBankIdAction: () -> Unit = {},
    onBankIdBack: () -> Unit = {},
    onPasswordLoginToggle: (Boolean) -> Unit = {},
    onBannerAction: () -> Unit = {},
) {
    Surface(color = MaterialTheme.colorScheme.surface, contentColor = MaterialTheme.colorScheme.onSurface) {
        // animateContentSize animates the column's height when recomposition swaps one dialog for
        // another or drops the banner, since the branches below differ in size and padding.
        Column(
            modifier = Modifier.fillMaxWidth().animateContentSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The banner appears for Credentials and BankIdStart only. In the BankId state it is
            // hidden, so BankIdScreen starts at the top of the column.
            val showBanner = currentScreen is LoginState.Credentials || currentScreen is LoginState.BankIdStart
            if (showBanner) {
                Banner(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(ResourceIds.bannerText),
                    icon = painterResource(AppIcons.bannerIcon),
                    onAction = onBannerAction,
                )
            }
            when (currentScreen) {
                is LoginState.Credentials -> {
                    // The loading and wrong-password flags both come from state.passwordState;
                    // onPasswordChanged hands the entered string back up.
                    PasswordDialog(
                        modifier =
                            Modifier.fillMaxWidth()
                                .padding(
                                    start = Dimens.horizontalPadding,
                                    top = Dimens.topPadding,
                                    end = Dimens.horizontalPadding,
                                    bottom = Dimens.bottomPadding,
                                ),
                        message = message,
                        isLoading = state.passwordState.isLoading,
                        isError = state.passwordState.invalidPassword,
                        onPasswordChanged = onPasswordConfirm,
                    )
                }
                is LoginState.BankIdStart -> {
                    // One callback serves both buttons: confirm calls onPasswordLoginToggle(true)
                    // and dismiss calls it with false, so the caller tells the choices apart by
                    // the Boolean. Its bottom padding is Dimens.middlePadding, unlike the
                    // Dimens.bottomPadding used for the password dialog.
                    MessageDialog(
                        modifier =
                            Modifier.fillMaxWidth()
                                .padding(
                                    start = Dimens.horizontalPadding,
                                    top = Dimens.topPadding,
                                    end = Dimens.horizontalPadding,
                                    bottom = Dimens.middlePadding,
                                ),
                        message = message,
                        onConfirm = { onPasswordLoginToggle(true) },
                        onDismiss = { onPasswordLoginToggle(false) },
                    )
                }
                is LoginState.BankId -> {
                    // Inside this branch the smart cast to LoginState.BankId makes autoStart
                    // readable, and qrDisabled takes its value directly. onBankIdBack is passed as
                    // onAction and onBankIdAction as onRetry.
                    BankIdScreen(
                        modifier =
                            Modifier
                                .padding(
                                    start = Dimens.horizontalPadding,
                                    top = Dimens.smallPadding,
                                    end = Dimens.horizontalPadding,
                                    bottom = Dimens.horizontalPadding,
                                ),
                        qrDisabled = currentScreen.autoStart,
                        state = state.bankIdState,
                        onAction = onBankIdBack,
                        onRetry = onBankIdAction,
                    )
                }
            }
        }
    }
}
