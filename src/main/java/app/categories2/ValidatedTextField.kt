/*
 * Collects a name and an email-notification choice for the given search parameters and hands both
 * to callback when the user saves. The name field starts from the search text, the category name
 * or a location label, and lives in remembered state together with the error flag and the switch
 * state. The save button checks the collapsed text for emptiness, then either flags an error or
 * reports the typed text and the switch value. While enableValidation is true the field is
 * disabled, the switch's own change handler ignores changes and the button shows its loading
 * state.
 */
package app.categories2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import app.ui.locationsLabel as locationLabel
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import app.search.SearchParametersUiState
import app.collapseWhitespace as collapse
import app.extensions.insetsPadding as screenModifier
import app.ui.components.Banner
import app.ui.components.clickableButton as Button
import app.ui.components.PasswordTextField
import app.ui.components.Size
import app.ui.components.Switch
import androidx.compose.material3.MaterialTheme as AppTheme
import ui.theme.Dimens
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import ui.theme.getBodyStyle
import ui.theme.hintColor as hintText

@Composable
fun ValidatedTextField(
    parameters: SearchParametersUiState,
    enableValidation: Boolean = false,
    callback: (name: String, notifyByEmail: Boolean) -> Unit = { _, _ -> },
    done: () -> Unit = {}
) {
    // Shared by the field and its clear action, so clearing the text can move focus back into the
    // field.
    val focusRequester = remember { FocusRequester() }
    // Used to drop focus from the field on background taps and on the keyboard's Done action.
    val focusManager = LocalFocusManager.current

    // Picks the initial text by precedence: non-empty search text first, then the category name,
    // else a label built from the locations; for example, empty text with a category set yields
    // that category's name.
    val content = when {
        parameters.text.isNotEmpty() -> parameters.text
        parameters.category != null -> parameters.category!!.name
        else -> locationLabel(parameters.location.list, parameters.location.neighbouringCounties)
    }

    // Remembered without keys, so this initial value is taken only on first composition and later
    // parameter changes do not overwrite what the user typed; the selection is a collapsed cursor
    // at the end, for example position 5 for a five-character name.
    var textValue by remember { mutableStateOf(TextFieldValue(content, TextRange(content.length))) }
    // Set only by the save button and cleared only by a successful save, so an error stays shown
    // while the user edits.
    var validationError by remember { mutableStateOf(false) }

    // Email notification starts switched on.
    var notifyChecked by remember { mutableStateOf(true) }
    Surface(color = AppTheme.colorScheme.surface, contentColor = AppTheme.colorScheme.onSurface) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .screenModifier()
                .pointerInput(Unit) {
                    // Tapping the background clears focus from the text field.
                    detectTapGestures(onTap = {
                        focusManager.clearFocus()
                    })
                }
        ) {
            // Dismissing the banner invokes done.
            Banner(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(ResourceIds.bannerMessage),
                icon = painterResource(AppIcons.INFO),
                onDismiss = done
            )
            Column(modifier = Modifier.padding(Dimens.medium)) {

                // Disabled while enableValidation is true; clearing empties the text and requests
                // focus again so the user can type straight away.
                PasswordTextField(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(ResourceIds.nameLabel),
                    isError = validationError,
                    value = textValue,
                    enabled = !enableValidation,
                    onValueChange = { textValue = it },
                    focusRequester = focusRequester,
                    onClear = {
                        textValue = TextFieldValue("")
                        focusRequester.requestFocus()
                    },
                    onImeAction = { focusManager.clearFocus() },
                    maxLength = 50,
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Sentences,
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Done
                    )
                )
                Spacer(modifier = Modifier.height(Dimens.medium))
                Text(
                    text = stringResource(ResourceIds.notificationTitle),
                    color = AppTheme.colorScheme.onSurfaceVariant,
                    style = AppTheme.typography.titleSmall
                )
                Spacer(modifier = Modifier.height(Dimens.small))
                // Remembered so the same source survives recompositions; paired with a null
                // indication, tapping the row gives no visual press effect.
                val interactionSource = remember { MutableInteractionSource() }
                // Tapping anywhere on the row flips notifyChecked directly, without going through
                // the switch's handler.
                Row(
                    modifier = Modifier.clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = { notifyChecked = !notifyChecked }
                    ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Switch(
                        checked = notifyChecked,
                        onCheckedChange = {
                            // Changes are ignored while the text field is disabled
                            if (!enableValidation) {
                                notifyChecked = it
                            }
                        },
                    )
                    Spacer(modifier = Modifier.width(Dimens.small))
                    Text(
                        text = stringResource(ResourceIds.notificationLabel),
                        style = AppTheme.typography.bodyMedium
                    )
                }
                Spacer(modifier = Modifier.height(Dimens.small))
                Text(
                    text = stringResource(ResourceIds.notificationHint),
                    color = AppTheme.colorScheme.hintText(),
                    style = AppTheme.typography.getBodyStyle()
                )
                Spacer(modifier = Modifier.height(Dimens.large))
                // Shows its loading state while enableValidation is true.
                Button(
                    onClick = {
                        when {
                            // Emptiness is judged on the result of collapse, but the callback
                            // below still receives the text exactly as typed.
                            textValue.text.collapse().isNotEmpty() -> {
                                // Clears any earlier error before reporting the name and the
                                // notification choice.
                                validationError = false
                                callback(textValue.text, notifyChecked)
                            }
                            else -> validationError = true
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    isLoading = enableValidation,
                    size = Size.LARGE
                ) {
                    Text(text = stringResource(ResourceIds.saveButton))
                }
            }
        }
    }
}
