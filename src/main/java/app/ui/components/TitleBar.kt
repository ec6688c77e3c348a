/*
 * Lays out one row with an icon button and the title after it, both centred vertically; the caller
 * supplies the icon painter and the click action, which defaults to doing nothing.
 */
package app.ui.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import ui.theme.Dimens

/** A sheet's title row: an icon button (e.g. close) and the title. */
@Composable
fun TitleBar(modifier: Modifier = Modifier, icon: Painter, title: String, onIconClick: () -> Unit = {}) {
    // Only the end gets padding, since the start edge of the row is the icon button itself.
    Row(modifier = modifier.padding(end = Dimens.contentPadding), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onIconClick) { Icon(icon, contentDescription = null) }
        Text(title, style = MaterialTheme.typography.titleMedium)
    }
}
