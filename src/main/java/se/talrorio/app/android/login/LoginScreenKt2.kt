/*
 * Renders every step of the login flow in one composable that shows whichever LoginStep the caller
 * passes in. The caller owns the current step: the composable only asks for a new one through
 * onScreenChange, from back presses, button callbacks and an effect that jumps to the account
 * picker once account choices appear. Per-step flags chosen at the top decide the surface height,
 * background, banner icon and banner buttons. Data comes from LoginViewState, and user input goes
 * back out through the other callbacks.
 */
package se.talrorio.app.android.login

import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.ui.bankid.BankIdScreen
import app.ui.components.AccountList
import components.LoadingIndicator
import app.ui.components.Banner
import app.dialog.AlertDialog
import app.dialog.LoginForm
import app.dialog.PromptContent
import app.extensions.openUrlWithAnalytics
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import app.login.state.LoginViewState
import ui.theme.Dimens

/**
 * Holds no state of its own, so a step change takes effect only when the caller recomposes it with
 * the new currentScreen.
 */
@Composable
fun loginContent(
  state: LoginViewState,
  currentScreen: LoginStep,
  title: String? = null,
  extraText: String? = null,
  message: String? = null,
  onScreenChange: (LoginStep) -> Unit = {},
  onFieldChange: (String, String) -> Unit = { _, _ -> },
  onAction: () -> Unit = {},
  onDismiss: () -> Unit = {},
  onRetry: () -> Unit = {},
  onIndex: (Int) -> Unit = {},
): Unit {
  val uriHandler = LocalUriHandler.current

  // Start and credentials take 90% of the height; the other steps wrap their content
  val usesContentHeight: Boolean = if (currentScreen is LoginStep.AccountPicker) true else ((currentScreen is LoginStep.BankIdRequired) || (currentScreen is LoginStep.BankId))
  val heightFraction: Float? = if (usesContentHeight) null else 0.9f
  // The banner gets an icon and a title only on the account picker; on other steps it gets nulls.
  val iconResource: Painter? = if (currentScreen is LoginStep.AccountPicker) painterResource(AppIcons.accountPickerIcon) else null
  val iconText: String? = if (currentScreen is LoginStep.AccountPicker) stringResource(ResourceIds.selectAccountTitle) else null
  // From credentials there is the start step to return to; elsewhere back falls back to onRetry.
  val showBack: Boolean = currentScreen is LoginStep.Credentials
  // On the BankId step the banner gets no dismiss callback.
  val showRetry: Boolean = currentScreen !is LoginStep.BankId
  val isStartOrCredentials: Boolean = (currentScreen is LoginStep.Start) || (currentScreen is LoginStep.Credentials)

  // From credentials, back returns to the start step unless credentials is the only step
  BackHandler {
    if (showBack) {
      onScreenChange(LoginStep.Start)
    } else {
      onRetry()
    }
  }

  // Runs on first composition and again whenever selectAccountState changes. A non-null value
  // forces the account picker, but a change back to null does not leave that step.
  LaunchedEffect(key1=state.selectAccountState) {
    if (state.selectAccountState != null) {
      onScreenChange(LoginStep.AccountPicker)
    }
  }

  Surface(color=MaterialTheme.colorScheme.surface, contentColor=MaterialTheme.colorScheme.onSurface) {
    val selectAccountState = state.selectAccountState
    // animateContentSize animates the jump between the 90% height and the wrapped height when the
    // step changes.
    val finalModifier = Modifier
      .fillMaxWidth()
      .animateContentSize()
      .let { base ->
        if (heightFraction != null) base.fillMaxHeight(heightFraction) else base
      }
      .let { base ->
        if (isStartOrCredentials) {
          // The tinted login background is drawn fitted and centred behind the content on start
          // and credentials only.
          base.paint(painterResource(AppIcons.loginBackground), colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary), alignment = Alignment.Center, contentScale = ContentScale.Fit)
        } else {
          base
        }
      }
    Column(modifier=finalModifier, verticalArrangement=Arrangement.Top, horizontalAlignment=Alignment.CenterHorizontally) {
    // The banner's action mirrors the back handler: it shows only on credentials and returns to
    // start.
    Banner(modifier=Modifier.fillMaxWidth(), text=iconText, icon=iconResource, onDismiss=if (showRetry) onRetry else null, onAction=if (showBack) ({
      onScreenChange(LoginStep.Start)
      }) else null)
    val baseModifier = Modifier.fillMaxWidth()
      .let { mod ->
        if (heightFraction != null) {
          // In a column with a fixed height, this box fills the height left below the banner.
          mod.fillMaxHeight()
        } else {
          mod
        }
      }
      .padding(Dimens.contentPadding)
    Box(modifier=baseModifier, contentAlignment=Alignment.Center) {
      when (val target = currentScreen) {
        is LoginStep.Start -> {
          // While loading, the start step shows only the indicator and hides the dialog's buttons.
          if (state.isLoading) {
            Box(modifier=Modifier, contentAlignment=Alignment.Center) {
              LoadingIndicator()
            }
          } else {
            // Each button maps to one route: default goes to credentials, confirm and dismiss go
            // to BankId with true or false, neutral opens the create-account link, and extra calls
            // onRetry. A null extraText gives an empty dismiss label.
            AlertDialog(header=title ?: stringResource(ResourceIds.loginTitle), text=message ?: stringResource(ResourceIds.loginMessage), dismissButtonText=extraText.orEmpty(), onDefault=({
              onScreenChange(LoginStep.Credentials)
              }), onConfirm=({
              // The flag passed to BankId starts the BankID app on this device; false shows the QR code.
              onScreenChange(LoginStep.BankId(true))
              }), onDismiss=({
              onScreenChange(LoginStep.BankId(false))
              }), onNeutral=({
              uriHandler.openUrlWithAnalytics("login", "CreateAccount", state.createAccountUrl)
              }), onExtra=onRetry)
          }
          Unit
        }
        is LoginStep.Credentials -> {
          // resetPassword follows invalidCredentials, and the form's two strings go out unchanged
          // through onFieldChange.
          LoginForm(loading=state.credentialsState.isLoading, resetPassword=state.credentialsState.invalidCredentials, onSubmit=onFieldChange, onHelpClick=({
            uriHandler.openUrlWithAnalytics("login", "ForgotPassword", state.credentialsState.forgotPasswordUrl)
            }))
          Unit
        }
        is LoginStep.BankId -> {
          // Both link callbacks open the URL that BankIdScreen passes in, then return to the start
          // step.
          BankIdScreen(state=state.bankIdState, qrDisabled=target.autoStart, onAction=onDismiss, onRetry=onAction, onFirstAction=({
            uriHandler.openUrlWithAnalytics("login", "CreateAccount", it)
            onScreenChange(LoginStep.Start)
            }), onSecondAction=({
            uriHandler.openUrlWithAnalytics("login", "ConnectBankId", it)
            onScreenChange(LoginStep.Start)
            }))
          Unit
        }
        is LoginStep.AccountPicker -> {
          val accountListModifier = Modifier.fillMaxWidth()
          val accounts = selectAccountState?.accounts ?: emptyList()
          // Without account state the list is empty, -1 is used as the selected id and loading is
          // false; taps go out through onIndex.
          val selectedIndex = selectAccountState?.selectedId ?: -1
          val isLoadingAccounts = selectAccountState?.isLoading ?: false
          AccountList(modifier=accountListModifier, isLoading=isLoadingAccounts, selectedAccountId=selectedIndex, accounts=accounts, onAccountClick=onIndex)
          Unit
        }
        is LoginStep.BankIdRequired -> {
          // Both the first and second actions end on the start step, but only the first opens the
          // connect-BankID link; the third calls onRetry.
          PromptContent(modifier=Modifier.fillMaxWidth(), onFirstAction=({
            uriHandler.openUrlWithAnalytics("login", "ConnectBankId", state.credentialsState.connectBankIdUrl)
            onScreenChange(LoginStep.Start)
            }), onSecondAction=({
            onScreenChange(LoginStep.Start)
            }), onThirdAction=onRetry)
          Unit
        }
      }
    }
  }
    }
}
