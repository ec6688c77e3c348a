/*
 * Draws a round selection indicator as a bordered circle that is filled with the primary color and
 * shows a check mark when selected.
 */
package app.attachment

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A round indicator of [size] (CountdownTimer.kt's trailing part, the filter sheet's choices): an
 * outlined circle, filled with a check in [style] when [selected].
 */
@Composable
fun SelectionIndicator(
    modifier: Modifier = Modifier,
    size: Dp = 12.dp,
    style: TextStyle = MaterialTheme.typography.bodySmall,
    selected: Boolean,
) {
    // The same primary color draws the border and the fill.
    val color = MaterialTheme.colorScheme.primary
    // The box is one and a half times size on each side, so the default 12.dp gives 18.dp. The
    // border is always drawn and the fill only when selected.
    Box(
        modifier = modifier.size(size + size / 2).border(1.dp, color, CircleShape)
            .then(if (selected) Modifier.background(color, CircleShape) else Modifier),
        contentAlignment = Alignment.Center,
    ) {
        // The check is drawn in onPrimary so it stands out on the primary fill; an unselected
        // indicator stays empty.
        if (selected) Text("\u2713", style = style, color = MaterialTheme.colorScheme.onPrimary)
    }
}


