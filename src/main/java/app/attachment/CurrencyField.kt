/*
 * A Compose amount-entry row: a label, a right-aligned numeric text field, a currency tag, and
 * either a clear button or a spacer, with an optional error line underneath. The caller owns the
 * TextFieldValue, and every edit passes through filterValue before it goes back out through
 * onValueChange. One remembered FocusRequester links the row click and the clear button to the
 * text field. The keyboard's Done action clears focus through the composition's FocusManager.
 */
package app.attachment

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.nav.ui.AppIcons
import androidx.compose.foundation.clickable
import androidx.compose.material3.MaterialTheme
import app.ui.formatNumberString
import app.ui.components.flatButton
import ui.theme.Dimens
import ui.theme.borderColor
import ui.theme.disabledTextColor
import ui.theme.mediumShape

@Composable
fun CurrencyField(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    placeholderText: String,
    currency: String,
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    errorText: String? = null,
) {
    val focusManager = LocalFocusManager.current
    // remember keeps one FocusRequester across recompositions. A new instance on each pass would
    // no longer match the one attached to the text field through the focusRequester modifier.
    val amountFocusRequester = remember { FocusRequester() }

    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
                .clickable {
                    // A tap anywhere on the row, including the label and the currency tag, moves
                    // focus into the text field.
                    requestFocus(amountFocusRequester)
                }
                .background(MaterialTheme.colorScheme.surface, shape = MaterialTheme.shapes.mediumShape)
                .border(1.dp, MaterialTheme.colorScheme.borderColor, MaterialTheme.shapes.mediumShape),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = placeholderText,
                modifier = Modifier
                    .padding(start = Dimens.fieldPadding),
                color = MaterialTheme.colorScheme.disabledTextColor,
                style = MaterialTheme.typography.bodySmall.copy(lineHeight = 14.sp),
            )

            // The field shows only the value the caller passes in. Edits are not applied locally.
            // When filterValue drops an edit, onValueChange is never called, so the field keeps
            // showing the old text.
            BasicTextField(
                value = value,
                onValueChange = {
                    filterValue(onValueChange, it)
                },
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = Dimens.amountPadding)
                    .focusRequester(amountFocusRequester),
                enabled = enabled,
                textStyle = MaterialTheme.typography.titleMedium.copy(
                    color = MaterialTheme.colorScheme.onSurface,
                    textAlign = TextAlign.End,
                ),
                keyboardOptions =
                    KeyboardOptions(
                        autoCorrect = false,
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Done,
                    ),
                keyboardActions =
                    KeyboardActions(
                        onDone = { onKeyboardDone(focusManager, this) },
                    ),
                maxLines = 1,
            )

            Text(
                text = currency,
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.surfaceVariant, shape = MaterialTheme.shapes.mediumShape)
                    .padding(horizontal = 10.dp, vertical = 6.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelMedium,
            )

            // The clear button appears only when there is text. Otherwise the spacer keeps
            // fieldPadding between the currency tag and the row's right edge.
            if (value.text.isNotEmpty()) {
                flatButton(
                    onClick = { clearText(enabled, onValueChange, amountFocusRequester) },
                    content = {
                        Icon(
                            painter = painterResource(AppIcons.clearIcon),
                            contentDescription = null,
                        )
                    },
                )
            } else {
                Spacer(modifier = Modifier.width(Dimens.fieldPadding))
            }
        }

        // The check is only for null, so an empty errorText still shows the error icon and the
        // spacing.
        if (errorText != null) {
            Spacer(modifier = Modifier.height(Dimens.hintSpacing))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    painter = painterResource(AppIcons.errorIcon),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = MaterialTheme.colorScheme.error,
                )
                Spacer(modifier = Modifier.width(Dimens.hintSpacing))
                Text(
                    text = errorText,
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}

private fun requestFocus(amountFocusRequester: FocusRequester) {
    amountFocusRequester.requestFocus()
}

/**
 * When the field is disabled, the clear button is still shown but does nothing. When enabled, it
 * sends empty text with the caret at 0, then refocuses the field so typing can resume straight
 * away.
 */
private fun clearText(
    enabled: Boolean,
    onValueChange: (TextFieldValue) -> Unit,
    amountFocusRequester: FocusRequester,
) {
    if (enabled) {
        onValueChange(TextFieldValue("", TextRange(0)))
        amountFocusRequester.requestFocus()
    }
}

/**
 * Clearing focus on Done takes focus away from the amount field, which ends the edit.
 */
private fun onKeyboardDone(
    focusManager: FocusManager,
    keyboardActionScope: KeyboardActionScope,
) {
    focusManager.clearFocus()
}

// Input longer than 12 characters is ignored; the rest is reformatted with the cursor at the end.
private fun filterValue(onValueChange: (TextFieldValue) -> Unit, it: TextFieldValue) {
    // The 12-character limit applies to the text as it arrives. The field already holds the
    // formatted text, so any characters that earlier formatting inserted count toward the limit.
    // For example, a 12-character edit passes, while a 13-character edit is dropped without
    // calling onValueChange.
    if (it.text.length <= 12) {
        // Empty text skips formatNumberString, so deleting the last character sends an empty value
        // instead of whatever the formatter would produce for an empty string.
        val text: String = if (it.text.isEmpty()) {
            it.text
        } else {
            formatNumberString(it.text)
        }
        // The selection is always collapsed to the end of the new text, wherever the user typed.
        // If the formatted text has 5 characters, the selection is TextRange(5), so the caret
        // stays after the last digit even when formatting shifts characters.
        onValueChange(TextFieldValue(text, TextRange(text.length)))
    }
}
