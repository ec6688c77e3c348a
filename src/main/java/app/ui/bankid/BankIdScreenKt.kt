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
import app.ui.components.ButtonFilled
import app.ui.components.Size
import app.ui.rememberErrorTexts
import auth.login.LoginState
import links.ExternalLinks
import n0.t0_2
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
    // Starts in QR mode unless QR is disabled. The value is remembered once, so a later change to
    // qrDisabled does not switch modes.
    var qrMode by remember { mutableStateOf(qrDisabled == false) }
    var hasLaunchedApp by remember { mutableStateOf(false) }

    // Used by the effect below to open the BankID app
    val uriHandler = LocalUriHandler.current

    // Open BankID app when launching state changes
    LaunchedEffect(state, qrMode) {
        // Guarded by hasLaunchedApp so the app opens at most once per attempt, even though the
        // effect re-runs whenever state or qrMode changes.
        if (state is LoginState.Launching && qrMode == false && hasLaunchedApp == false) {
            // The auto-start token comes from the current Launching state, and a new state brings
            // a new token.
            val url = "https://app.bankid.com/?autostarttoken=${state.autoStartToken}&redirect=null"
            ExternalLinks.openUrl(uriHandler, url)
            hasLaunchedApp = true
        }
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
    ) {
        Spacer(modifier = Modifier.height(Dimens.spacing))

        // States without a branch render nothing here, but the divider and action button below
        // still show.
        when (state) {
            is LoginState.Starting -> {
                showStatusMessage(message = stringResource(ResourceIds.startingMessage))
            }

            is LoginState.Launching -> {
                // In QR mode the user scans the code, so the effect above does not open the app.
                if (qrMode == true) {
                    QrCodeContent(
                        qrCode = state.qrCode,
                        onDismiss = remember {
                            {
                                // Leaving QR mode re-keys the effect above, which then opens the
                                // BankID app for the current Launching state.
                                qrMode = false
                                Unit
                            }
                        }
                    )
                } else {
                    showStatusMessage(
                        title = stringResource(ResourceIds.launchingTitle),
                        message = stringResource(ResourceIds.waitingMessage)
                    )
                }
            }

            is LoginState.Pending -> {
                showStatusMessage(
                    title = state.message,
                    message = stringResource(ResourceIds.waitingMessage)
                )
            }

            is LoginState.LoggingIn -> {
                showStatusMessage(
                    title = stringResource(ResourceIds.loggingInTitle),
                    message = stringResource(ResourceIds.loggingInMessage),
                    isVerticalLayout = true
                )
            }

            is LoginState.Failed -> {
                showHeaderSection(
                    title = stringResource(ResourceIds.failedTitle),
                    message = state.message,
                    onActionClick = remember(onRetry) {
                        {
                            // Clearing the flag before retrying lets the next Launching state open
                            // the BankID app again.
                            hasLaunchedApp = false
                            onRetry()
                            Unit
                        }
                    }
                )
            }

            is LoginState.RequestFailed -> {
                // Falls back to the default title when the error supplies none of its own.
                val errorTexts = rememberErrorTexts(
                    defaultTitle = stringResource(ResourceIds.requestFailedTitle),
                    error = state.error
                )

                showHeaderSection(
                    title = errorTexts.title,
                    message = errorTexts.message,
                    onActionClick = remember(onRetry) {
                        {
                            // Resets the launch flag so a retry can open the app again.
                            hasLaunchedApp = false
                            onRetry()
                            Unit
                        }
                    }
                )
            }

            is LoginState.WrongAccount -> {
                showHeaderSection(
                    title = stringResource(ResourceIds.wrongAccountTitle),
                    message = stringResource(ResourceIds.wrongAccountMessage),
                    onActionClick = remember(onRetry) {
                        {
                            // Resets the launch flag so a retry can open the app again.
                            hasLaunchedApp = false
                            onRetry()
                            Unit
                        }
                    }
                )
            }

            is LoginState.NoAccount -> {
                showActionButtons(
                    primaryAction = remember(onFirstAction, state) {
                        {
                            onFirstAction(state.createAccountUrl)
                            Unit
                        }
                    },
                    secondaryAction = remember(state, onSecondAction) {
                        {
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
        ButtonFilled(
            onClick = onAction,
            modifier = Modifier.fillMaxWidth(),
            color = t0_2.d(),
            textColor = accentColor(MaterialTheme.colorScheme),
            size = Size.LARGE
        ) {
            Text(text = stringResource(ResourceIds.actionButtonLabel))
        }
    }
}
