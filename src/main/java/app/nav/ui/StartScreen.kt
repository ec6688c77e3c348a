/*
 * Draws a centred start screen with a badge, a title and a message taken from string resources.
 * Below them, two full-width large buttons pass taps to the caller's onPrimary and onSecondary.
 * Both callbacks default to doing nothing, so the screen also renders with no callbacks supplied.
 */
package app.nav.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.components.clickableButton as Button
import app.ui.components.Size
import app.ui.components.ResourceBadge
import ui.theme.BadgeBackgroundColor
import ui.theme.BadgeTintColor
import ui.theme.Dimens
import ui.theme.secondaryColor

@Composable
fun StartContent(
    modifier: Modifier = Modifier,
    onPrimary: () -> Unit = {},
    onSecondary: () -> Unit = {}
) {
    Surface {
        // The interaction source is remembered so that it survives recomposition. Taps on the
        // empty area around the content are consumed by this Box.
        Box(
            modifier = modifier
                // Swallows taps without showing an indication
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { }
                )
                .padding(horizontal = Dimens.spacing),
            contentAlignment = Alignment.Center
        ) {
            // Width is capped at 600dp and otherwise fills the space. For example, in a 900dp-wide
            // Box the column is 600dp wide, and the Box's alignment keeps it centred.
            Column(
                modifier = Modifier
                    .widthIn(max = 600.dp)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ResourceBadge(
                    iconRes = AppIcons.badgeIcon,
                    contentColor = BadgeTintColor,
                    color = BadgeBackgroundColor
                )
                Spacer(Modifier.height(Dimens.spacing))
                Text(
                    text = stringResource(ResourceIds.title),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleLarge
                )
                Spacer(Modifier.height(Dimens.spacing))
                Text(
                    text = stringResource(ResourceIds.message),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium
                )
                // This fixed 40dp gap does not depend on Dimens.spacing, and it separates the text
                // block from the buttons.
                Spacer(Modifier.height(40.dp))

                // Both buttons are always enabled, and their label lambdas come from ButtonLabels.
                Button(
                    onClick = onPrimary,
                    modifier = Modifier.fillMaxWidth(),
                    size = Size.LARGE,
                    enabled = true,
                    content = ButtonLabels.primaryLabel
                )

                Spacer(Modifier.height(Dimens.buttonSpacing))
                // This button overrides the container and content colours. The primary button
                // leaves both colours at the component's defaults.
                Button(
                    onClick = onSecondary,
                    modifier = Modifier.fillMaxWidth(),
                    size = Size.LARGE,
                    containerColor = Color.DarkGray,
                    contentColor = MaterialTheme.colorScheme.secondaryColor,
                    enabled = true,
                    content = ButtonLabels.secondaryLabel
                )
            }
        }
    }
}
