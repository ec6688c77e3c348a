/*
 * Draws a small raised card that runs a callback when tapped, showing a circled icon above two
 * lines of text. The composable takes the two strings and the click handler from its caller and
 * keeps no state of its own. The surface, column and icon all take their colours from the current
 * Material colour scheme, so the card follows the active theme.
 */
package app.search.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.extensions.clickableNoIndication
import app.nav.ui.AppIcons
import ui.theme.Dimens
import ui.theme.smallShape

@Composable
fun showTextPair(
    modifier: Modifier = Modifier,
    textPart1: String,
    textPart2: String,
    onClick: () -> Unit = {}
) {
    // The click modifier is set on the surface, so a tap anywhere on the card calls onClick; the
    // default handler does nothing.
    Surface(
        modifier = modifier.clickableNoIndication { onClick() },
        shape = MaterialTheme.shapes.smallShape,
        color = MaterialTheme.colorScheme.surface,
        contentColor = MaterialTheme.colorScheme.onSurface,
        shadowElevation = 2.dp
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The background comes before size and padding in the modifier chain, so the circle
            // fills the full 56dp. The 12dp padding on each side leaves a 32dp area for the glyph.
            // A null contentDescription leaves the icon out of accessibility output.
            Icon(
                painter = painterResource(id = AppIcons.textPairIcon),
                contentDescription = null,
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.primaryContainer, CircleShape)
                    .size(56.dp)
                    .padding(12.dp),
                tint = MaterialTheme.colorScheme.primary
            )

            Spacer(modifier = Modifier.height(Dimens.spacing))

            Text(
                text = textPart1,
                style = MaterialTheme.typography.bodyLarge
            )

            // Unlike the first line, this text is tinted with the primary colour.
            Text(
                text = textPart2,
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.bodyLarge
            )

        }
    }
}
