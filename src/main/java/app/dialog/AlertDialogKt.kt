/*
 * Lays out a full dialog screen as a Compose column. A weighted body shows the header, optional
 * text, a filled confirm button, an outlined dismiss button, a tappable underlined link line, an
 * info line and a tappable action link. A clickable row with a trailing icon is pinned below the
 * body. Each of the five callbacks is wired to exactly one tappable element, and nothing here
 * holds state.
 */
package app.dialog

import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import app.ui.components.Size
import app.ui.components.clickableButton
import app.ui.components.outlinedButton
import ui.theme.Dimens
import ui.theme.backgroundColor
import ui.theme.onSurfaceColor
import ui.theme.placeholderColor
import ui.theme.roundedShape
import ui.theme.selectedTintColor
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

/**
 * Every callback defaults to a no-op, so callers pass only the ones they need; dismissButtonText
 * is shown in the bottom row, which calls onExtra, not onDismiss.
 */
@Composable
fun AlertDialog(
    modifier: Modifier = Modifier,
    header: String,
    dismissButtonText: String,
    text: String? = null,
    onDefault: () -> Unit = {},
    onConfirm: () -> Unit = {},
    onDismiss: () -> Unit = {},
    onNeutral: () -> Unit = {},
    onExtra: () -> Unit = {},
) {

    // The outer column has two children, the weighted body and then the bottom row, so the row
    // keeps its natural height at the bottom and the body gets whatever height is left.
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Body takes the remaining height
        Column(
            Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = header,
                style = MaterialTheme.typography.headlineMedium,
            )

            // When text is null, both the spacer and the text are skipped, so the large spacing
            // follows the header directly.
            if (text != null) {
                Spacer(Modifier.height(Dimens.spacing))
                Text(
                    text = text,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }

            Spacer(Modifier.height(Dimens.largeSpacing))
            // The button label comes from CreateWatchComposables.filledButtonsContent, not from
            // header or text, and enabled is fixed to true.
            clickableButton(
                onClick = onConfirm,
                modifier = Modifier.fillMaxWidth(),
                size = Size.LARGE,
                containerColor = MaterialTheme.colorScheme.backgroundColor,
                contentColor = MaterialTheme.colorScheme.onSurfaceColor,
                enabled = true,
                content = CreateWatchComposables.filledButtonsContent,
            )

            Spacer(Modifier.height(Dimens.spacing))
            // Like the confirm button, this draws its content from CreateWatchComposables and is
            // always enabled; it is the only element that calls onDismiss.
            outlinedButton(
                onClick = onDismiss,
                modifier = Modifier.fillMaxWidth(),
                size = Size.LARGE,
                contentColor = MaterialTheme.colorScheme.placeholderColor,
                enabled = true,
                content = CreateWatchComposables.outlinedButtonContent,
            )

            // heightIn sets only a minimum, so this gap is at least 30dp.
            Spacer(Modifier.heightIn(min = 30.dp))
            // The modifier order clip, clickable, padding keeps the ripple inside the rounded
            // shape and puts the padding inside the tap area.
            Box(
                modifier = Modifier
                    .clip(MaterialTheme.shapes.roundedShape)
                    .clickable { onDefault() }
                    .padding(Dimens.smallSpacing),
            ) {
                // Two string resources are joined by one space, and only the second part is styled
                // primary and underlined; the whole box still reacts to taps, not just the styled
                // part.
                Text(
                    text = buildAnnotatedString {
                        append(stringResource(ResourceIds.linkPrefix))
                        append(" ")
                        withStyle(
                            SpanStyle(
                                color = MaterialTheme.colorScheme.primary,
                                textDecoration = TextDecoration.Underline,
                            )
                        ) {
                            append(stringResource(ResourceIds.linkLabel))
                        }
                    },
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleLarge,
                )
            }

            Spacer(Modifier.heightIn(min = Dimens.mediumSpacing))
            Text(
                text = stringResource(ResourceIds.infoText),
                style = MaterialTheme.typography.bodySmall,
            )
            // This uses the same clip, clickable, padding order as the link box, so the padded
            // area also triggers onNeutral.
            Text(
                text = stringResource(ResourceIds.actionLink),
                modifier = Modifier
                    .clip(MaterialTheme.shapes.roundedShape)
                    .clickable { onNeutral() }
                    .padding(Dimens.smallSpacing),
                color = MaterialTheme.colorScheme.selectedTintColor,
                textDecoration = TextDecoration.Underline,
                style = MaterialTheme.typography.bodySmall,
            )
        }

        // Clickable row with the dismiss text and a trailing icon
        Row(
            modifier = Modifier
                .clip(MaterialTheme.shapes.roundedShape)
                .padding(bottom = Dimens.spacing)
                .clickable { onExtra() }
                .padding(Dimens.rowPadding),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // In the enclosing row, the bottom padding comes before clickable, so that gap lies
            // outside the tap area, while rowPadding lies inside it.
            Text(
                text = dismissButtonText,
                style = MaterialTheme.typography.bodyMedium,
            )
            Spacer(Modifier.width(Dimens.smallSpacing))
            // A null contentDescription leaves the icon without its own accessibility label, so
            // the adjacent text carries the row's meaning.
            Icon(
                painter = painterResource(AppIcons.trailingIcon),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
            )
        }
    }
}
