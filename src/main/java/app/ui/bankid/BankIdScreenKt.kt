/*
 * Shows the BankID login step that matches the given LoginState, followed by a divider and an
 * action button that appear in every state. Two remembered flags drive it: qrMode starts true
 * unless qrDisabled is set, and hasLaunchedApp stops the BankID app from being opened again. A
 * LaunchedEffect keyed on state and qrMode opens the app link once the state is Launching and QR
 * mode is off. Tapping the QR code turns qrMode off, which restarts that effect. Each retry
 * handler clears hasLaunchedApp before calling onRetry, so a later Launching state can open the
 * app again.
 */
package app.ui.bankid

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import app.bankid.qr.QrCodeContent
import app.bankid.qr.showActionButtons
import app.bankid.qr.showHeaderSection
import app.bankid.qr.showStatusMessage
import app.nav.ui.ResourceIds
import app.ui.components.clickableButton
import androidx.compose.ui.graphics.Color
import app.extensions.openUriSafely
import app.ui.components.Size
import app.ui.rememberErrorTexts
import auth.login.LoginState
import ui.theme.Dimens
import ui.theme.accentColor

@Composable
fun BankIdScreen(
    modifier: Modifier = Modifier,
    state: LoginState,
    qrDisabled: Boolean,
    onAction: () -> Unit = { /* no-op */ },
    onRetry: () -> Unit = { /* no-op */ },
    onFirstAction: (url: String) -> Unit = { /* no-op */ },
    onSecondAction: (url: String) -> Unit = { /* no-op */ },
) {
    // remember has no key, so qrDisabled is read only on first composition. Changing it afterwards
    // does not switch the mode back.
    var qrMode by remember { mutableStateOf(qrDisabled == false) }
    // The effect restarts whenever state changes. For example, a new Launching instance with a
    // refreshed qrCode would open the app a second time if this flag did not stay true.
    var hasLaunchedApp by remember { mutableStateOf(false) }

    // Used by the effect below to open the BankID app
    val uriHandler = LocalUriHandler.current

    // Open BankID app when launching state changes
    LaunchedEffect(state, qrMode) {
        // All three checks must pass. When QR mode is turned off while the state stays Launching,
        // the effect restarts with qrMode false and opens the app at that point.
        if (state is LoginState.Launching && qrMode == false && hasLaunchedApp == false) {
            // The auto-start token from the current Launching state goes into the link exactly as
            // received.
            val url = "https://app.bankid.com/?autostarttoken=${state.autoStartToken}&redirect=null"
            uriHandler.openUriSafely(url)
            // The flag is set after the open call, so later restarts of this effect skip the block
            // until a retry clears it.
            hasLaunchedApp = true
        }
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
    ) {
        Spacer(modifier = Modifier.height(Dimens.spacing))

        // Any state not matched below falls into the empty else branch, which leaves only the
        // spacers, divider and button on screen.
        when (state) {
            is LoginState.Starting -> {
                showStatusMessage(text = stringResource(ResourceIds.startingMessage))
            }

            is LoginState.Launching -> {
                // In QR mode only the code is shown. The waiting message appears once the user
                // leaves QR mode by tapping the code.
                if (qrMode == true) {
                    QrCodeContent(
                        qrCode = state.qrCode,
                        onClick = remember {
                            {
                                // This lambda has no remember keys and only writes qrMode, so one
                                // instance serves every recomposition.
                                qrMode = false
                                Unit
                            }
                        }
                    )
                } else {
                    showStatusMessage(
                        title = stringResource(ResourceIds.launchingTitle),
                        text = stringResource(ResourceIds.waitingMessage)
                    )
                }
            }

            is LoginState.Pending -> {
                showStatusMessage(
                    title = state.message,
                    text = stringResource(ResourceIds.waitingMessage)
                )
            }

            is LoginState.LoggingIn -> {
                showStatusMessage(
                    title = stringResource(ResourceIds.loggingInTitle),
                    text = stringResource(ResourceIds.loggingInMessage),
                    loading = true
                )
            }

            is LoginState.Failed -> {
                showHeaderSection(
                    header = stringResource(ResourceIds.failedTitle),
                    text = state.message,
                    onClick = remember(onRetry) {
                        {
                            // The flag is cleared before onRetry so that the next Launching state
                            // passes the effect's guard and opens the app again.
                            hasLaunchedApp = false
                            onRetry()
                            Unit
                        }
                    }
                )
            }

            is LoginState.RequestFailed -> {
                // Builds the title and message from state.error, passing the request-failed string
                // as the message argument.
                val errorTexts = rememberErrorTexts(
                    message = stringResource(ResourceIds.requestFailedTitle),
                    error = state.error
                )

                showHeaderSection(
                    header = errorTexts.title,
                    text = errorTexts.message,
                    onClick = remember(onRetry) {
                        {
                            // Resets the launch guard in the same way as the Failed branch before
                            // retrying.
                            hasLaunchedApp = false
                            onRetry()
                            Unit
                        }
                    }
                )
            }

            is LoginState.WrongAccount -> {
                showHeaderSection(
                    header = stringResource(ResourceIds.wrongAccountTitle),
                    text = stringResource(ResourceIds.wrongAccountMessage),
                    onClick = remember(onRetry) {
                        {
                            // Resets the launch guard in the same way as the other failure
                            // branches.
                            hasLaunchedApp = false
                            onRetry()
                            Unit
                        }
                    }
                )
            }

            is LoginState.NoAccount -> {
                showActionButtons(
                    onFirstClick = remember(onFirstAction, state) {
                        {
                            // state is a remember key, so a new NoAccount instance produces a
                            // lambda that sends its own createAccountUrl.
                            onFirstAction(state.createAccountUrl)
                            Unit
                        }
                    },
                    onSecondClick = remember(state, onSecondAction) {
                        {
                            // Sends the connect-account URL from the NoAccount instance this
                            // lambda was remembered with.
                            onSecondAction(state.connectAccountUrl)
                            Unit
                        }
                    }
                )
            }

            else -> {}
        }

        // Gap before divider
        Spacer(modifier = Modifier.height(Dimens.spacing * 2))

        // Divider above the action button
        HorizontalDivider()

        // More breathing room before the button
        Spacer(modifier = Modifier.height(Dimens.margin))

        // Action button at the bottom
        clickableButton(
            onClick = onAction,
            modifier = Modifier.fillMaxWidth(),
            containerColor = Color.Transparent,
            contentColor = MaterialTheme.colorScheme.accentColor,
            size = Size.LARGE
        ) {
            // The label is fixed and onAction is passed through unchanged, whatever the login
            // state.
            Text(text = stringResource(ResourceIds.actionButtonLabel))
        }
    }
}
