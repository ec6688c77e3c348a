/*
 * Draws a promotional banner card: a surface in the primary container colors holding a centered
 * title whose first part is highlighted, a message, and a large filled action button. The caller
 * supplies only the outer modifier, the click handler and the shadow elevation, and all text comes
 * from string resources.
 */
package app.ui.components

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
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import se.talrorio.app.android.R
import ui.theme.Dimens
import ui.theme.actionButtonContainer
import ui.theme.actionButtonContent

/**
 * The default onClick does nothing and the default elevation of 0.dp draws no shadow, so a bare
 * call renders a flat banner whose button has no effect.
 */
@Composable
fun renderActionButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = { },
    elevation: Dp = 0.dp,
) {
    Surface(
        modifier = modifier,
        color = MaterialTheme.colorScheme.primaryContainer,
        contentColor = MaterialTheme.colorScheme.onPrimaryContainer,
        shadowElevation = elevation,
    ) {
        // This starts from a fresh Modifier, so the caller's modifier sizes only the Surface; the
        // two padding values are horizontal, then vertical.
        Column(
            modifier = Modifier
                .padding(Dimens.contentPadding, Dimens.verticalPadding),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The first part of the title is drawn in a highlight color
            val text = buildAnnotatedString {
                withStyle(SpanStyle(color = MaterialTheme.colorScheme.primary)) {
                    append(stringResource(R.string.banner_title_highlight))
                }
                // The literal space keeps the highlighted part and the plain part of the title
                // from running together.
                append(" ")
                append(stringResource(R.string.banner_title))
            }
            Text(
                text = text,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleLarge,
            )

            Spacer(modifier = Modifier.height(Dimens.textSpacing))
            Text(
                text = stringResource(R.string.banner_message),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
            )
            Spacer(modifier = Modifier.height(Dimens.contentPadding))
            // The button is always enabled, and its label row comes from the shared lambda in
            // FilledButtonLambdas, so every banner reuses one content instance.
            clickableButton(
                onClick = onClick,
                size = Size.LARGE,
                containerColor = MaterialTheme.colorScheme.actionButtonContainer,
                contentColor = MaterialTheme.colorScheme.actionButtonContent,
                enabled = true,
                content = FilledButtonLambdas.getFilledButtonContent(),
            )
        }
    }
}
