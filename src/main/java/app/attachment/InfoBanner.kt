/*
 * Shows a rounded, tinted card with a centered heading, a short message and a full-width small
 * button that calls onClick. The heading is built from two strings, and only the second is drawn
 * in the primary color. Text inside the Surface takes the hint color as its content color unless
 * it sets its own color.
 */
package app.attachment

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import se.talrorio.app.android.R
import app.ui.components.clickableButton
import androidx.compose.foundation.layout.fillMaxWidth
import app.ui.components.Size
import ui.theme.Dimens
import ui.theme.buttonColor
import ui.theme.buttonTextColor
import ui.theme.hintColor
import ui.theme.mediumShape
import ui.theme.selectedTintColor

@Composable
fun renderInfoBanner(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    Surface(
        modifier = modifier,
        shape = MaterialTheme.shapes.mediumShape,
        color = MaterialTheme.colorScheme.selectedTintColor,
        contentColor = MaterialTheme.colorScheme.hintColor(),
    ) {
        Column(
            modifier = Modifier.padding(30.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The prefix and emphasis strings are joined by one space. Only the emphasis is
            // appended inside withStyle, so the primary color applies to that part alone and the
            // prefix keeps the inherited content color.
            val annotated = buildAnnotatedString {
                append(stringResource(R.string.info_banner_prefix))
                append(" ")
                withStyle(SpanStyle(color = MaterialTheme.colorScheme.primary)) {
                    append(stringResource(R.string.info_banner_emphasis))
                }
            }
            Text(
                text = annotated,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium,
            )
            // A small gap sits under the heading. The larger extraLarge gap below the message sets
            // the button apart from the text above it.
            Spacer(modifier = Modifier.height(Dimens.small))
            Text(
                text = stringResource(R.string.info_banner_message),
                style = MaterialTheme.typography.bodySmall,
            )
            Spacer(modifier = Modifier.height(Dimens.extraLarge))
            // The button is given its own container and content colors, so its label does not
            // inherit the Surface's hint color.
            clickableButton(
                onClick = onClick,
                modifier = Modifier.fillMaxWidth(),
                size = Size.SMALL,
                containerColor = MaterialTheme.colorScheme.buttonColor,
                contentColor = MaterialTheme.colorScheme.buttonTextColor,
            ) {
                Text(text = stringResource(R.string.info_banner_action))
            }
        }
    }
}
