package app.ui.list

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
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
import app.ui.AppTheme

@Composable
fun ValueTextField(
    modifier: Modifier = Modifier,
    value: TextFieldValue,
    enabled: Boolean = true,
    onValueChange: (TextFieldValue) -> Unit,
    focusRequester: FocusRequester? = null,
    color: Color = AppTheme.colors.C(),
    placeholder: String? = null,
    onDoneAction: () -> Unit = {},
    onGoAction: () -> Unit = {}
) {
    val text = stringResource(ResourceIds.valueFieldDescription)
    // Remembered per text so the semantics lambda stays the same object across recompositions
    // while the resource string is unchanged.
    val contentDescription: (SemanticsPropertyReceiver) -> Unit = remember(text) {
        {
            it.contentDescription = text
        }
    }
    // clearAndSetSemantics replaces the child semantics, so accessibility services announce only
    // this description and not the field's own text or icon.
    PasswordTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .clearAndSetSemantics(contentDescription),
        showImeAction = true, leadingIcon = {
            Icon(painterResource(AppIcons.valueFieldIcon), null, Modifier.padding(
                start = 12.dp, end = 6.dp).size(
                18.dp), tint = color)
        }, keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.c(),
            keyboardType = KeyboardType.Text, imeAction = ImeAction.g()), enabled = enabled,
        focusRequester = focusRequester,
        placeholder = placeholder,
        maxLength = 50,
        backgroundColor = AppTheme.colors.A(), textColor = AppTheme.colors.q(), borderColor = AppTheme.colors.y(),
        shape = RoundedCornerShape(5.dp),
        onDoneAction = onDoneAction, onGoAction = onGoAction)
}
