/*
 * Wraps PasswordTextField as a search-style text input with a tinted leading icon, theme
 * container, text and border colours, rounded corners and a 50-character limit. The caller owns
 * the TextFieldValue and receives edits through onValueChange, and this function holds no text
 * state of its own. Accessibility services get only one fixed description, and focus and keyboard
 * actions are forwarded to the caller's callbacks.
 */
package app.ui.list

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import app.ui.components.PasswordTextField

@Composable
fun ValueTextField(
    modifier: Modifier = Modifier,
    value: TextFieldValue,
    enabled: Boolean = true,
    onValueChange: (TextFieldValue) -> Unit,
    focusRequester: FocusRequester? = null,
    color: Color = MaterialTheme.colorScheme.secondary,
    placeholder: String? = null,
    onFocus: () -> Unit = {},
    onDoneAction: () -> Unit = {},
    onGoAction: () -> Unit = {}
) {
    val text = stringResource(ResourceIds.valueFieldDescription)
    // Remembered on the resolved string, so the semantics lambda is rebuilt only when the
    // description text changes.
    val contentDescription: (SemanticsPropertyReceiver) -> Unit = remember(text) {
        {
            it.contentDescription = text
        }
    }
    // clearAndSetSemantics drops the semantics of everything inside, including the typed text and
    // the icon, and leaves just the description. onFocusChange calls onFocus only when focus is
    // gained, never when it is lost. The keyboard offers a Search action, and onDoneAction is
    // passed as the handler for it.
    PasswordTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .clearAndSetSemantics(contentDescription),
        leadingIcon = {
            Icon(painterResource(AppIcons.valueFieldIcon), null, Modifier.padding(
                start = 12.dp, end = 6.dp).size(
                18.dp), tint = color)
        }, keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Sentences,
            keyboardType = KeyboardType.Text, imeAction = ImeAction.Search), enabled = enabled,
        focusRequester = focusRequester,
        placeholder = placeholder,
        maxLength = 50,
        containerColor = MaterialTheme.colorScheme.primaryContainer, textColor = MaterialTheme.colorScheme.onPrimaryContainer, borderColor = MaterialTheme.colorScheme.outlineVariant,
        shape = RoundedCornerShape(5.dp),
        onFocusChange = { if (it) onFocus() },
        onImeAction = onDoneAction)
}
