/*
 * Shows a titled text field and a submit button. TextFieldWithValidation only wraps
 * TextFieldFormContent in a themed Surface. The text is hoisted to the caller, while the error
 * flag is local. Keyboard Done and the button run one shared blank check, which either flags an
 * error or calls onValidate. When enabled is true, the field is disabled and the button shows its
 * loading state.
 */
package app.search.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.nav.ui.ResourceIds
import app.ui.components.PasswordTextField
import app.ui.components.clickableButton
import app.ui.components.Size
import ui.theme.Dimens
import ui.theme.backgroundColor
import ui.theme.onSurfaceColor
import app.collapseWhitespace

/**
 * Stateless: the caller owns textValue and must store what onTextValueChange delivers, otherwise
 * typing and clearing leave the field unchanged.
 */
@Composable
fun TextFieldWithValidation(     modifier: Modifier = Modifier,
                                 textValue: TextFieldValue,
                                 onTextValueChange: (TextFieldValue) -> Unit,
                                 enabled: Boolean,
                                 onValidate: () -> Unit = {} ,
                                 onSubmit: (Boolean) -> Unit = {},
) {
    // The theme background and content colours set here apply to the title, field and button
    // inside.
    Surface(
        modifier = modifier,
        color = MaterialTheme.colorScheme.backgroundColor,
        contentColor = MaterialTheme.colorScheme.onSurfaceColor
    ) {
        TextFieldFormContent(
            textValue = textValue,
            onTextValueChange = onTextValueChange,
            enabled = enabled,
            onValidate = onValidate,
            onSubmit = onSubmit
        )
    }
}
/**
 * validateAndSubmit is rebuilt on each recomposition, so it checks the textValue from the latest
 * call.
 */
@Composable
private fun TextFieldFormContent(
    textValue: TextFieldValue,
    onTextValueChange: (TextFieldValue) -> Unit,
    enabled: Boolean,
    onValidate: () -> Unit,
    onSubmit: (Boolean) -> Unit
) {
    // Remembered so the same requester stays bound to the field across recompositions; onClear
    // uses it to refocus.
    val focusRequester = remember { FocusRequester() }
    // for clear focus when click enter
    val focusManager = LocalFocusManager.current

    // Survives recomposition, but resets to false if this content leaves and re-enters
    // composition.
    var validationError by remember { mutableStateOf(false) }
    // Blank input only flags the error; anything else clears it and runs the callback
    val validateAndSubmit: () -> Unit = {
        if(textValue.text.collapseWhitespace().isEmpty()){
            // The flag then stays true while the user edits; only a later passing check clears it.
            validationError = true
        }else{
            validationError = false
            onValidate()
        }
    }
    // The field fills the padded width up to 400dp, so this padding also bounds it on narrow
    // screens.
    Column(
        modifier = Modifier
            .padding(horizontal = Dimens.medium, vertical = Dimens.verticalPadding),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text =  stringResource(ResourceIds.textFieldTitle),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )
        Spacer(modifier = Modifier.height(Dimens.spacing))
        // Clearing the field replaces the current value with an empty one before focus is
        // requested again. The keyboard action clears focus before validating, so the keyboard
        // closes even when the input is rejected. Input is capped at 50 characters. onSubmit is
        // passed as onFocusChange and does not go through validateAndSubmit.
        PasswordTextField(
            modifier = Modifier.widthIn(max = 400.dp).fillMaxWidth(),
            isError = validationError,
            value = textValue ,
            enabled = !enabled,
            onValueChange = onTextValueChange,
            focusRequester = focusRequester,
            text = stringResource(ResourceIds.textFieldLabel),
            onClear = {
                onTextValueChange(TextFieldValue(""))
                focusRequester.requestFocus()
            },
            onImeAction = {
                focusManager.clearFocus()
                validateAndSubmit()
            },
            maxLength = 50,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done),
            onFocusChange = onSubmit,
        )
        // Matches the spacer above, so the field sits evenly between the title and the button.
        Spacer(modifier = Modifier.height(Dimens.spacing))
        // Runs the same check as keyboard Done but does not clear focus first. isLoading follows
        // enabled, so loading shows exactly when the field is disabled.
        clickableButton(
            onClick = validateAndSubmit,
            modifier = Modifier.fillMaxWidth(),
            isLoading = enabled,
            size = Size.LARGE,
            content = FormComposables.getFilledButtonContent(),
        )
    }
}
