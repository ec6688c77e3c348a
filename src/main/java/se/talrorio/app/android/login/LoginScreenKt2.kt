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
import components.AccountList
import app.ui.components.ActionButton
import app.ui.components.Banner
import app.dialog.AlertDialog
import app.dialog.LoginForm
import app.dialog.PromptScreen
import links.ExternalLinks
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import app.login.state.LoginViewState
import ui.theme.Dimens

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
  // A null fraction means no fillMaxHeight is applied, so the sheet sizes to its content.
  val heightFraction: Float? = if (usesContentHeight) null else 0.9f
  val iconResource: Painter? = if (currentScreen is LoginStep.AccountPicker) painterResource(AppIcons.accountPickerIcon) else null
  val iconText: String? = if (currentScreen is LoginStep.AccountPicker) stringResource(ResourceIds.selectAccountTitle) else null
  // When credentialsOnly is true there is no start step to return to, so both back and the close
  // action fall back to onRetry or are hidden.
  val showBack: Boolean = (currentScreen is LoginStep.Credentials) && (!state.credentialsState.credentialsOnly)
  // The BankId step gets no banner back action; back there still reaches onRetry through the
  // BackHandler.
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

  // Keyed on the account state, so this runs again whenever that state object changes; when it is
  // non-null the picker step is forced, even over the step the caller passed in.
  LaunchedEffect(key1=state.selectAccountState) {
    if (state.selectAccountState != null) {
      onScreenChange(LoginStep.AccountPicker)
    }
  }

  Surface(color=MaterialTheme.colorScheme.E(), contentColor=MaterialTheme.colorScheme.t()) {
    val selectAccountState = state.selectAccountState
    val finalModifier = Modifier
      .fillMaxWidth()
      .animateContentSize()
      .let { base ->
        if (heightFraction != null) base.fillMaxHeight(heightFraction) else base
      }
      .let { base ->
        if (isStartOrCredentials) {
          // The background image is tinted with the theme colour and drawn behind the column, only
          // on the two full-height steps.
          base.paint(painterResource(AppIcons.loginBackground), colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.y()), alignment = Alignment.Center, contentScale = ContentScale.Fit)
        } else {
          base
        }
      }
    Column(modifier=finalModifier, verticalArrangement=Arrangement.Top, horizontalAlignment=Alignment.CenterHorizontally) {
    Banner(modifier=Modifier.fillMaxWidth(), text=iconText, iconId=iconResource, onBack=if (showRetry) onRetry else null, onClose=if (showBack) ({
      onScreenChange(LoginStep.Start)
      }) else null)
    // The inner box fills the parent height only when the column itself was given a fixed
    // fraction; otherwise both wrap content.
    val baseModifier = Modifier.fillMaxWidth()
      .let { mod ->
        if (heightFraction != null) {
          mod.fillMaxHeight()
        } else {
          mod
        }
      }
      .padding(Dimens.contentPadding)
    Box(modifier=baseModifier, contentAlignment=Alignment.Center) {
      when (val target = currentScreen) {
        is LoginStep.Start -> {
          // While loading, the start step shows only the button in place of the choice dialog.
          if (state.isLoading) {
            Box(modifier=Modifier, contentAlignment=Alignment.Center) {
              ActionButton.DrawButton()
            }
          } else {
            AlertDialog(title=title ?: stringResource(ResourceIds.loginTitle), message=message ?: stringResource(ResourceIds.loginMessage), extraText=extraText, onShowLogin=({
              onScreenChange(LoginStep.Credentials)
              }), onShowSwedish=({
              // The flag passed to BankId selects the Swedish variant; false gives the Danish one.
              onScreenChange(LoginStep.BankId(true))
              }), onShowDanish=({
              onScreenChange(LoginStep.BankId(false))
              }), onShowCreateAccount=({
              ExternalLinks.openLink(uriHandler, "login", "CreateAccount", state.createAccountUrl)
              }), onShowWeb=onRetry)
          }
          Unit
        }
        is LoginStep.Credentials -> {
          LoginForm(state=state.credentialsState.credentialsOnly, emailOrPhone=state.credentialsState.emailOrPhone, onFieldChange=onFieldChange, onAction=({
            ExternalLinks.openLink(uriHandler, "login", "ForgotPassword", state.credentialsState.forgotPasswordUrl)
            }))
          Unit
        }
        is LoginStep.BankId -> {
          BankIdScreen(state=state.bankIdState, isSwedish=target.isSwedish, onAction=onAction, onDismiss=onDismiss, createAccountAction=({
            // After opening an external link the flow resets to start, so returning to the app
            // does not show the stale BankId step.
            ExternalLinks.openLink(uriHandler, "login", "CreateAccount", it)
            onScreenChange(LoginStep.Start)
            }), connectBankIdAction=({
            ExternalLinks.openLink(uriHandler, "login", "ConnectBankId", it)
            onScreenChange(LoginStep.Start)
            }))
          Unit
        }
        is LoginStep.AccountPicker -> {
          val accountListModifier = Modifier.fillMaxWidth()
          // A missing account state yields an empty list and selection -1, meaning nothing is
          // selected.
          val accounts = selectAccountState?.accounts ?: emptyList()
          val selectedIndex = selectAccountState?.selectedId ?: -1
          val isLoadingAccounts = selectAccountState?.isLoading ?: false
          // isEnabled receives the loading flag itself, so the list is enabled while accounts are
          // loading.
          AccountList(modifier=accountListModifier, isEnabled=isLoadingAccounts, selectedId=selectedIndex, accounts=accounts, onIndex=onIndex)
          Unit
        }
        is LoginStep.BankIdRequired -> {
          PromptScreen.PromptContent(modifier=Modifier.fillMaxWidth(), onConfirm=({
            ExternalLinks.openLink(uriHandler, "login", "ConnectBankId", state.credentialsState.connectBankIdUrl)
            // Confirming opens the connect link and then returns to start, the same as cancel.
            onScreenChange(LoginStep.Start)
            }), onCancel=({
            onScreenChange(LoginStep.Start)
            }), onRetry=onRetry)
          Unit
        }
      }
    }
  }
    }
}
