/*
 * Shows a hint banner above a labelled text field and a check button, and passes the typed value
 * to onValid only when the check passes. One FocusRequester is shared: it focuses the field when
 * the composable first appears, and again after the clear action. The validationError flag is set
 * only by the button. It colours the label and the field border with the error colour. Tapping
 * empty space in the outer column clears focus through the LocalFocusManager.
 */
package app.textfield

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import se.talrorio.app.android.R
import app.collapseWhitespace
import app.ui.components.Banner
import app.ui.components.clickableButton
import app.ui.components.PasswordTextField
import app.ui.components.Size
import ui.theme.Dimens

/**
 * initialName seeds the field once. The enabled flag applies to both the field and the button.
 * onValid is called only from the button, and onClick only when the banner is dismissed.
 */
@Composable
fun ValidatedTextField(
    initialName: String,
    enabled: Boolean,
    onValid: (name: String) -> Unit = {},
    onClick: () -> Unit = {}
) {
    // ===== Init =====
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current

    // The constant key makes this effect run once when the composable enters composition, not on
    // every recomposition. The requester it uses is attached to the field through
    // PasswordTextField below.
    LaunchedEffect(true) {
        focusRequester.requestFocus()
    }

    // The flag stays at its last value while the user edits. It is cleared only by pressing the
    // button with non-blank text.
    var validationError by remember { mutableStateOf(false) }

    // ===== Layout =====
    Surface(
        color = MaterialTheme.colorScheme.background,
        contentColor = MaterialTheme.colorScheme.onBackground
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                // Tapping anywhere outside the field clears the focus
                .pointerInput(Unit) {
                    detectTapGestures(onTap = { focusManager.clearFocus() })
                }
        ) {
            // Dismissing the banner forwards directly to the caller's onClick; nothing else in
            // this composable uses it.
            Banner(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.text_validated_hint),
                icon = painterResource(R.drawable.ic_hint),
                onDismiss = onClick
            )

            Column(modifier = Modifier.padding(Dimens.contentPadding)) {
                Text(
                    text = stringResource(R.string.text_validated_label),
                    color = if (validationError) {
                        MaterialTheme.colorScheme.error
                    } else {
                        Color.Unspecified
                    },
                    style = MaterialTheme.typography.labelLarge
                )

                Spacer(modifier = Modifier.height(Dimens.labelSpacing))

                // remember has no key, so later changes to initialName do not reset the text.
                // TextRange(initialName.length) puts the cursor at the end, so for "Anna" the
                // cursor sits at 4.
                var textValue by remember {
                    mutableStateOf(
                        TextFieldValue(
                            initialName,
                            TextRange(initialName.length)
                        )
                    )
                }

                // onClear empties both the text and the selection, then requests focus again so
                // typing can resume at once. The Done IME action only clears focus; it neither
                // validates nor calls onValid.
                PasswordTextField(
                    modifier = Modifier.fillMaxWidth(),
                    value = textValue,
                    enabled = enabled,
                    onValueChange = { textValue = it },
                    focusRequester = focusRequester,
                    onClear = {
                        textValue = TextFieldValue("")
                        focusRequester.requestFocus()
                    },
                    onImeAction = {
                        focusManager.clearFocus()
                    },
                    maxLength = 50,
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Words,
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Done
                    ),
                    focusedBorderColor = if (validationError) {
                        MaterialTheme.colorScheme.error
                    } else {
                        MaterialTheme.colorScheme.primary
                    },
                    borderColor = if (validationError) {
                        MaterialTheme.colorScheme.error
                    } else {
                        MaterialTheme.colorScheme.outline
                    }
                )

                Spacer(modifier = Modifier.height(Dimens.buttonSpacing))

                clickableButton(
                    onClick = {
                        // A blank value only marks the label as an error
                        if (textValue.text.collapseWhitespace().isEmpty()) {
                            validationError = true
                        } else {
                            validationError = false
                            // The raw text is passed on, so "  Bo  " passes the check and reaches
                            // onValid with its surrounding spaces.
                            onValid(textValue.text)
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = enabled,
                    size = Size.LARGE
                ) {
                    Text(text = stringResource(R.string.button_checker))
                }
            }
        }
    }
}
