/*
 * Renders a login form that collects a username and password, checks that both are non-empty, and
 * passes them to the caller's onSubmit. The field text and error flags live in remembered state
 * inside the composable. One handleSubmission lambda is shared by the password field's IME action
 * and the login button. The caller drives loading, which disables the fields and ignores submit
 * attempts, and resetPassword, which clears the password and shows a notice.
 */
package app.dialog

import android.os.Build
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextDecoration
import app.nav.ui.ResourceIds
import app.ui.components.PasswordTextField
import app.ui.components.Size
import app.ui.components.clickableButton
import ui.theme.Dimens
import ui.theme.roundedShape
import ui.theme.placeholderColor

@Composable
fun LoginForm(
  modifier: Modifier = Modifier,
  loading: Boolean = false,
  resetPassword: Boolean = false,
  onSubmit: (String, String) -> Unit = { _, _ -> },
  onHelpClick: () -> Unit = { },
) {
  var username by remember { mutableStateOf(TextFieldValue("")) }
  var usernameError by remember { mutableStateOf(false) }
  var password by remember { mutableStateOf(TextFieldValue("")) }
  var passwordError by remember { mutableStateOf(false) }

  // Rebuilt only when loading or onSubmit change. It still reads the current field text, because
  // it goes through the delegated state at call time. Both error flags are recomputed on every
  // attempt, so a flag clears once its field is filled and submitted again. Example: an empty
  // username with password "x" sets usernameError true and passwordError false, and onSubmit is
  // not called.
  val handleSubmission: () -> Unit = remember(loading, onSubmit) {
    {
      // While loading, a submit attempt does nothing, so the fields and error flags keep their
      // current values.
      if (!loading) {
        usernameError = username.text.isEmpty()
        passwordError = password.text.isEmpty()

        if (!usernameError && !passwordError) {
          onSubmit(username.text, password.text)
        }
      }
    }
  }

  // Shared by the two fields: the username field's IME action asks the password field, which is
  // attached to this requester, to take focus.
  val passwordFocusRequester = remember { FocusRequester() }
  val scrollState = remember { ScrollState(0) }

  // Clear the password field whenever a reset is requested
  LaunchedEffect(resetPassword) {
    // The effect restarts only when resetPassword changes value. A caller that leaves it true
    // clears the password once, not again after the user types.
    if (resetPassword) password = TextFieldValue("")
  }

  // With reverseScrolling on API 30 and above, scroll position 0 keeps the bottom of the content
  // in view instead of the top.
  Column(
    modifier = modifier.verticalScroll(
      scrollState,
      reverseScrolling = Build.VERSION.SDK_INT >= 30,
    ),
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    Text(
      text = stringResource(ResourceIds.text_login_title),
      style = MaterialTheme.typography.headlineSmall,
    )

    Spacer(modifier = Modifier.height(Dimens.small))

    PasswordTextField(
      modifier = Modifier.fillMaxWidth(),
      text = stringResource(ResourceIds.text_username),
      value = username,
      isError = usernameError,
      enabled = !loading,
      onValueChange = { username = it },
      placeholder = stringResource(ResourceIds.text_username_hint),
      onImeAction = { passwordFocusRequester.requestFocus() },
      keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
    )

    Spacer(modifier = Modifier.height(Dimens.medium))

    PasswordTextField(
      modifier = Modifier.fillMaxWidth(),
      text = stringResource(ResourceIds.text_password),
      value = password,
      isError = passwordError,
      isPassword = true,
      enabled = !loading,
      onValueChange = { password = it },
      focusRequester = passwordFocusRequester,
      placeholder = stringResource(ResourceIds.text_password_hint),
      onImeAction = handleSubmission,
      keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
    )

    // Animates in while resetPassword is true and animates out when it turns false.
    AnimatedVisibility(visible = resetPassword) {
      Text(text = stringResource(ResourceIds.text_password_reset))
    }

    Spacer(modifier = Modifier.height(Dimens.large))

    clickableButton(
      onClick = handleSubmission,
      modifier = Modifier.fillMaxWidth(),
      isLoading = loading,
      size = Size.LARGE,
    ) {
      Text(text = stringResource(ResourceIds.text_login))
    }

    Spacer(modifier = Modifier.heightIn(min = Dimens.large))

    // Clipping before clickable keeps the ripple inside the rounded shape. Padding applied after
    // clickable enlarges the touch area within that clip.
    Text(
      text = stringResource(ResourceIds.text_forgot_password),
      modifier = Modifier
        .clip(MaterialTheme.shapes.roundedShape)
        .clickable { onHelpClick() }
        .padding(Dimens.linkPadding),
      color = MaterialTheme.colorScheme.placeholderColor,
      textDecoration = TextDecoration.Underline,
      style = MaterialTheme.typography.bodyMedium,
    )
  }
}
