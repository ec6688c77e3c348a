/*
 * Draws a small clickable row made of an icon and underlined text, tinted with the same labelColor
 * so the icon and the text match. A click anywhere in the row calls onClick, through the click
 * modifier aliased here as noRippleClickable.
 */
package app.attachment

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import ui.theme.labelColor
import app.extensions.clickableNoIndication as noRippleClickable

@Composable
fun IconLabel(
    modifier: Modifier = Modifier,
    iconPainter: Painter,
    text: String,
    onClick: () -> Unit = { Unit },
) {
    // The click modifier sits on the whole Row, so a tap on the icon, the gap or the text fires
    // the same handler. The lambda wraps onClick so a fresh call reaches it each time.
    Row(
        modifier = modifier.noRippleClickable(
            onClick = { onClick() },
        ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // contentDescription is null because the text beside the icon already carries the meaning.
        Icon(
            painter = iconPainter,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.labelColor(),
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = text, style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.labelColor(),
            textDecoration = TextDecoration.Underline,
        )
    }
}
