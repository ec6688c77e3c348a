/*
 * Renders a bordered text input built on BasicTextField, with an optional label above it, an error
 * message below it, and a custom decoration row holding a leading icon or gap, a placeholder, and
 * trailing error, clear and visibility-toggle icons. Two pieces of local state, focus and whether
 * a password is revealed, drive the border and label colors and the masking. The caller owns the
 * TextFieldValue: edits leave through onValueChange only when they fit within maxLength, and the
 * text changes on screen only once the caller passes the new value back in. Every IME action goes
 * to the single onImeAction callback.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import ui.theme.Dimens
import ui.theme.getBodyStyle
import ui.theme.textFieldShape

/**
 * clearEnabled defaults to whatever enabled is, so a disabled field also ignores clear taps unless
 * the caller passes true. When label is null, text is used as a plain label instead.
 */
@Composable
fun PasswordTextField(
    modifier: Modifier = Modifier,
    text: String? = null,
    label: AnnotatedString? = null,
    isError: Boolean = false,
    supportingText: String? = null,
    isPassword: Boolean = false,
    value: TextFieldValue,
    enabled: Boolean = true,
    clearEnabled: Boolean = enabled,
    onValueChange: (TextFieldValue) -> Unit,
    focusRequester: FocusRequester? = null,
    placeholder: String? = null,
    onClear: (() -> Unit)? = null,
    onImeAction: () -> Unit = {},
    maxLength: Int = 50,
    keyboardOptions: KeyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.Text,
        imeAction = ImeAction.Done
    ),
    leadingIcon: (@Composable () -> Unit)? = null,
    containerColor: Color = MaterialTheme.colorScheme.background,
    textColor: Color = MaterialTheme.colorScheme.onBackground,
    borderColor: Color = MaterialTheme.colorScheme.secondary,
    focusedBorderColor: Color = MaterialTheme.colorScheme.primary,
    focusedLabelColor: Color = MaterialTheme.colorScheme.primary,
    shape: Shape = MaterialTheme.shapes.textFieldShape,
    minLines: Int = 1,
    maxLines: Int = 1,
    height: Dp = 46.dp,
    onFocusChange: (Boolean) -> Unit = {}
) {
    // The label is shown above the field, the 'supportingText' below it in the error color.
    // The border switches to 'focusedBorderColor' while the field has focus.
    var focused by remember { mutableStateOf(false) }
    // Remembered per call site and starting hidden; it is independent of value, so the reveal
    // choice survives edits and clears, and it only has an effect when isPassword is true.
    var showPassword by remember { mutableStateOf(false) }
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        // label wins over text; when both are null the label and its spacer are skipped, so the
        // field starts at the top of the column.
        if (label != null || text != null) {
            // The error color takes priority over focus, then focusedLabelColor applies while
            // focused; otherwise Color.Unspecified leaves the color to the style.
            Text(
                text = label ?: AnnotatedString(text.orEmpty()),
                color = if (isError) MaterialTheme.colorScheme.error
                else if (focused) focusedLabelColor else Color.Unspecified,
                style = MaterialTheme.typography.labelMedium
            )
            Spacer(
                modifier = Modifier.height(Dimens.spacing)
            )
        }
        // The background and the border use the same shape so their corners match. The height
        // stays fixed at height (46.dp by default) whatever minLines or maxLines allow.
        var fieldModifier = Modifier
            .background(containerColor, shape)
            .height(height)
            .border(
                1.dp, if (focused) {
                    focusedBorderColor
                } else {
                    borderColor
                }, shape
            )
            .fillMaxWidth()
            .onFocusChanged {
                // focused is written before the callback runs, so the callback and the next
                // recomposition see the same focus value.
                focused = it.isFocused
                onFocusChange(focused)
            }
        // The requester is attached only when one is supplied, which lets callers move focus into
        // this field from outside.
        if (focusRequester != null) {
            fieldModifier = fieldModifier.focusRequester(focusRequester)
        }
        // All six keyboard actions call onImeAction, so keyboardOptions.imeAction alone decides
        // which key triggers it. singleLine is true only when maxLines is 1.
        BasicTextField(
            value = value,
            onValueChange = {
                // Input longer than maxLength is ignored
                if (it.text.length <= maxLength) {
                    // Over-long edits are dropped whole, not truncated. With maxLength 50 and 48
                    // characters present, pasting 5 more gives 53, so the whole paste is discarded
                    // and the field keeps showing the 48.
                    onValueChange(it)
                }
            },
            modifier = fieldModifier,
            enabled = enabled,
            readOnly = false,
            textStyle = MaterialTheme.typography.bodyMedium.copy(color = textColor),
            keyboardOptions = keyboardOptions,
            keyboardActions = KeyboardActions(
                onDone = { onImeAction() },
                onGo = { onImeAction() },
                onNext = { onImeAction() },
                onPrevious = { onImeAction() },
                onSearch = { onImeAction() },
                onSend = { onImeAction() }
            ),
            singleLine = maxLines == 1,
            maxLines = maxLines,
            minLines = minLines,
            visualTransformation = if (isPassword && !showPassword) {
                // Masking changes only what is drawn; value.text and what onValueChange receives
                // still hold the plain characters.
                PasswordVisualTransformation()
            } else {
                VisualTransformation.None
            },
            decorationBox = { innerTextField ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // Start Icon
                    if (leadingIcon != null) {
                        leadingIcon()
                    } else {
                        Spacer(modifier = Modifier.width(14.dp))
                    }

                    // Placeholder and entered text
                    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
                        // The placeholder sits in the same Box beneath innerTextField and is drawn
                        // at 60% of textColor's alpha, only while the text is empty.
                        if (value.text.isEmpty() && !placeholder.isNullOrEmpty()) {
                            Text(
                                text = placeholder,
                                style = MaterialTheme.typography.bodyMedium.copy(color = textColor.copy(alpha = 0.6f))
                            )
                        }
                        innerTextField()
                    }

                    // The clear icon needs both a callback and non-empty text, so it disappears
                    // once the caller clears value.
                    val showClear = onClear != null && value.text.isNotEmpty()

                    // Trailing Icons
                    if (isError) {
                        // The error icon gets end padding only when it is the last trailing item.
                        // With isError and isPassword both true the padding is 0.dp, because the
                        // visibility button follows it.
                        Icon(
                            painter = painterResource(AppIcons.error),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(end = if (!showClear && !isPassword) Dimens.iconPadding else 0.dp)
                                .size(18.dp),
                            tint = MaterialTheme.colorScheme.error
                        )
                    }

                    if (showClear) {
                        // clearEnabled is checked at tap time, so with it false the clear button
                        // is still drawn but does nothing.
                        surfaceButton(
                            onClick = { if (clearEnabled) onClear?.invoke() },
                            elevation = 0.dp,
                            containerColor = Color.Transparent
                        ) {
                            Icon(
                                painter = painterResource(AppIcons.clear),
                                contentDescription = stringResource(ResourceIds.clear),
                                modifier = Modifier.size(18.dp),
                                tint = textColor
                            )
                        }
                    }

                    if (isPassword) {
                        // The tap flips only local state; on the next recomposition both
                        // visualTransformation and this icon's painter and description read the
                        // new value.
                        surfaceButton(
                            onClick = { showPassword = !showPassword },
                            elevation = 0.dp,
                            containerColor = Color.Transparent
                        ) {
                            Icon(
                                painter = painterResource(
                                    if (showPassword) AppIcons.passwordShown else AppIcons.passwordHidden
                                ),
                                contentDescription = stringResource(
                                    if (showPassword) ResourceIds.passwordShown else ResourceIds.passwordHidden
                                ),
                                modifier = Modifier.size(18.dp),
                                tint = textColor
                            )
                        }
                    }

                    // Keeps an end gap when no trailing icon is shown
                    if (!isPassword && !showClear && !isError) {
                        // This mirrors the 14.dp start gap used when there is no leading icon, and
                        // it applies exactly when none of the three trailing items is drawn.
                        Spacer(modifier = Modifier.width(14.dp))
                    }
                }
            }
        )

        // Shown whenever supportingText is non-null and always in the error color, regardless of
        // isError.
        if (supportingText != null) Text(
            text = supportingText,
            modifier = Modifier.padding(top = Dimens.spacing),
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.getBodyStyle()
        )
    }
}
