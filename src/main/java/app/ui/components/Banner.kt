package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import ui.theme.Dimens

@Composable
fun Banner(
    modifier: Modifier = Modifier,
    text: String? = null,
    icon: Painter? = null,
    color: Color = MaterialTheme.colorScheme.onSurface,
    onDismiss: (() -> Unit)? = null,
    onAction: (() -> Unit)? = null
) {
    // The vertical padding is added to the caller's modifier, not in place of it.
    Box(
        modifier
            .padding(vertical = 2.dp)
            .fillMaxWidth()
    ) {
        Row(
            modifier = Modifier.align(Alignment.Center),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (icon != null) {
                // The icon has no content description because the text beside it, when given,
                // carries the meaning.
                Icon(painter = icon, contentDescription = null, modifier = Modifier.size(16.dp), tint = color)
                // The spacer is added only when both icon and text are present, so a lone icon or
                // lone text has no stray gap.
                if (text != null) Spacer(Modifier.width(Dimens.bannerIconSpacing))
            }
            if (text != null) Text(text, color = color, style = MaterialTheme.typography.titleMedium)
        }

        // The dismiss and action buttons sit at the two ends of the Box, over the centred row, and
        // each appears only when its callback is non-null.
        onDismiss?.let {
            flatButton(modifier = Modifier.align(Alignment.CenterEnd), onClick = it, content = {})
        }
        onAction?.let {
            surfaceButton(modifier = Modifier.align(Alignment.CenterStart), onClick = it, 0.dp, content = {})
        }
    }
}
