/*
 * Shows a rating form in which the user picks a rating, can type optional feedback, and hands both
 * to the caller's onSubmit. The composable keeps the rating and the text as remembered local
 * state. The rating bar writes the rating, the text field writes the text, and the submit button
 * reads both when clicked. Submit stays disabled until a non-zero rating arrives, and the caller's
 * isSubmitting flag disables both inputs and sets the button's loading flag. Dismissal goes
 * straight to the caller through the close action.
 */
package app.rating.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.foundation.layout.heightIn
import ui.theme.textSecondaryColor
import androidx.compose.ui.unit.dp
import se.talrorio.app.android.R
import app.nav.ui.AppIcons
import app.rating.ratingBar
import app.ui.components.clickableButton
import app.ui.components.Size
import app.ui.components.TopBarAction
import app.ui.components.CollapsingNavBarContent
import app.ui.components.PasswordTextField
import androidx.compose.material3.MaterialTheme
import ui.theme.surfaceColor
import ui.theme.iconColor
import ui.theme.getHeadlineStyle
import ui.theme.getBodyStyle
import app.collapseWhitespace
import ui.theme.Dimens
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.material3.Surface
import androidx.compose.material3.Text

/**
 * The caller sees the result only through onSubmit and onDismiss, and controls the busy state by
 * passing isSubmitting back in, so it must set that flag itself while a submission is running.
 */
@Composable
fun show(
    modifier: Modifier = Modifier,
    isSubmitting: Boolean = false,
    onDismiss: () -> Unit = {},
    onSubmit: (Int, String) -> Unit = { _, _ -> },
) {
    // Starts at offset 0, which with reverseScrolling below is the bottom end of the content, so
    // the form opens with the submit button in view.
    val scrollState = remember { ScrollState(0) }
    // 0 means no rating has been chosen yet, and it stays 0 until ratingBar reports a value
    // through onValueChange.
    var rating by remember { mutableIntStateOf(0) }
    // Empty text with the cursor at 0. Holding a TextFieldValue rather than a String keeps the
    // cursor and selection across recompositions.
    var textFieldValue by remember {
        mutableStateOf(TextFieldValue("", TextRange(0)))
    }
    // Recomputed only when rating changes, and readers recompose only when the Boolean flips; for
    // example, going from 3 to 4 leaves it true and triggers nothing.
    val isEnableState by remember {
        derivedStateOf { rating != 0 }
    }

    Surface(
        color = MaterialTheme.colorScheme.surfaceColor,
        contentColor = MaterialTheme.colorScheme.iconColor,
    ) {
        CollapsingNavBarContent(
            modifier = modifier,
            title = stringResource(R.string.rating),
            navigationAction = TopBarAction(
                iconPainter = painterResource(AppIcons.closeIcon),
                contentDescription = stringResource(R.string.back),
                onClick = onDismiss,
            ),
        ) {
            // imePadding lifts the content above the keyboard, and widthIn caps the form at 800dp
            // centred on wide screens.
            Column(
                // Reverse scrolling keeps the bottom of the form in view
                modifier = Modifier
                    .imePadding()
                    .widthIn(max = 800.dp)
                    .align(Alignment.Center)
                    .verticalScroll(scrollState, reverseScrolling = true)
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .padding(horizontal = Dimens.medium),
            ) {
                Spacer(Modifier.height(60.dp))

                Column(
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(AppIcons.ratingIcon),
                        contentDescription = null,
                        modifier = Modifier.height(22.dp),
                        contentScale = ContentScale.FillHeight,
                    )

                    Spacer(Modifier.height(Dimens.extraSmall))

                    Text(
                        text = stringResource(R.string.rating_us),
                        modifier = Modifier.padding(horizontal = Dimens.small),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.getHeadlineStyle(),
                    )
                }

                Spacer(Modifier.height(32.dp))
                Text(
                    text = stringResource(R.string.rating_text),
                    style = MaterialTheme.typography.getBodyStyle(),
                )

                Spacer(Modifier.height(Dimens.large))
                // Disabled while submitting, so the rating cannot change between the click and the
                // caller's response.
                ratingBar(
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !isSubmitting,
                    onValueChange = { rating = it },
                )

                Spacer(Modifier.height(Dimens.small))

                // Rebuilt on every recomposition as the hint, a space, then the optional label in
                // the secondary text colour.
                val placeholder = buildAnnotatedString {
                    append(stringResource(R.string.feedback_hint))
                    append(" ")
                    withStyle(SpanStyle(color = MaterialTheme.colorScheme.textSecondaryColor)) {
                        append(stringResource(R.string.optional))
                    }
                }

                // Input is capped at 1000 characters. minLines 3 with a 92dp minimum height gives
                // a multi-line box from the start, and the unbounded maxLines lets it keep growing
                // while the outer column scrolls.
                PasswordTextField(
                    modifier = Modifier.fillMaxWidth().heightIn(min = 92.dp),
                    placeholder = placeholder.text,
                    value = textFieldValue,
                    enabled = !isSubmitting,
                    onValueChange = { textFieldValue = it },
                    maxLength = 1000,
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Sentences,
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.None,
                    ),
                    minLines = 3,
                    maxLines = Int.MAX_VALUE,
                )
                Spacer(Modifier.height(Dimens.small))

                // The lambda reads rating and text at click time, so the latest values are sent,
                // and collapseWhitespace runs on the text before it leaves. The button is not
                // enabled while rating is 0.
                clickableButton(
                    onClick = { onSubmit(rating, textFieldValue.text.collapseWhitespace()) },
                    modifier = Modifier.align(Alignment.End),
                    isLoading = isSubmitting,
                    size = Size.LARGE,
                    enabled = isEnableState,
                ) {
                    Text(stringResource(R.string.submit))
                }

                // Bottom margin under the button, which reverse scrolling keeps visible first.
                Spacer(Modifier.height(Dimens.medium))
            }
        }
    }

}
