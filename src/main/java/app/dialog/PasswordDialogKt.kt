/*
 * Asks for a password with a focused text field, an error line and an unlock button. The entered
 * text lives in local remembered state. Pressing the button or the keyboard action hands that text
 * to onPasswordChanged. The caller reports back through isLoading, which disables the field and
 * puts the button in its loading state, and through isError, which shows the wrong-password text
 * and empties the field.
 */
package app.dialog

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import app.nav.ui.ResourceIds
import app.ui.components.clickableButton
import app.ui.components.PasswordTextField
import app.ui.components.Size
import ui.theme.Dimens

@Composable
internal fun PasswordDialog(
    modifier: Modifier = Modifier,
    message: String,
    isLoading: Boolean = false,
    isError: Boolean = false,
    onPasswordChanged: (String) -> Unit = {}
) {
    val focusRequester = remember { FocusRequester() }
    // The effect runs after the first composition, when PasswordTextField has already attached the
    // requester. Its constant key means focus is requested only once, not on every recomposition.
    LaunchedEffect(true) {
        focusRequester.requestFocus()
    }
    val password = remember { mutableStateOf(TextFieldValue()) }
    // derivedStateOf recomputes only when the password changes, and it notifies readers only when
    // the value flips between empty and non-empty.
    val confirmButtonEnabled = remember {
        derivedStateOf { password.value.text.isNotEmpty() }
    }
    // Clears the entered password whenever an error is reported.
    LaunchedEffect(isError) {
        // The effect re-runs only when isError changes. A second failure while isError stays true
        // does not clear the field again, and a return to false keeps the text.
        if (isError) {
            password.value = TextFieldValue()
        }
    }
    // The keyboard action bypasses the button's enabled flag, so this check stops an empty field
    // from being submitted through the keyboard.
    val onConfirmClick =  {
        if (confirmButtonEnabled.value) {
            onPasswordChanged(password.value.text)
        }
    }


    Column(modifier = modifier) {
        Text(
            text = message,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge
        )
        Spacer(modifier = Modifier.height(Dimens.normal))
        PasswordTextField(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(ResourceIds.password),
            value = password.value,
            enabled = !isLoading,
            onValueChange = {
                password.value = it
            },
            onImeAction = onConfirmClick,
            placeholder = stringResource(ResourceIds.enterPassword),
            focusRequester = focusRequester,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password)
        )
        // The wrong-password text animates in and out as isError toggles.
        AnimatedVisibility(visible = isError) {
            Text(text = stringResource(ResourceIds.wrongPassword))
        }

        Spacer(modifier = Modifier.height(Dimens.normal))
        // This handler submits without its own emptiness check and relies on enabled, taken from
        // confirmButtonEnabled, to stay inactive while the field is empty.
        clickableButton(
            onClick = {
                onPasswordChanged(password.value.text)
            },
            modifier = Modifier.fillMaxWidth(),
            isLoading = isLoading,
            size = Size.LARGE,
            enabled = confirmButtonEnabled.value
        ) {
            Text(text = stringResource(ResourceIds.unlock))
        }
    }
}
