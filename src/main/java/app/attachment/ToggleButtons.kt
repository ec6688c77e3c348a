/*
 * Draws a two-segment No/Yes switch on a rounded surface track. BoolToggleButtons keeps no state
 * of its own: it derives each segment's checked flag from value and reports the tapped option, so
 * the caller must pass the new value back for the highlight to move. ToggleOptionButton draws one
 * segment, filled and raised when checked.
 */
package app.attachment

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.nav.ui.ResourceIds
import app.extensions.clickableNoIndication
import ui.theme.getBodyStyle

@Composable
fun BoolToggleButtons(
    modifier: Modifier = Modifier,
    value: Boolean = false,
    onValueChange: (Boolean) -> Unit = {}
) {
    // The background is applied before the padding, so the 3dp inset shows the track around both
    // segments.
    Row(
        modifier = modifier.background(
            color = MaterialTheme.colorScheme.surface,
            shape = RoundedCornerShape(8.dp)
        ).padding(3.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Both segments take weight 1f and split the row evenly. No is checked when value is
        // false, and tapping an already checked segment still reports its value.
        ToggleOptionButton(
            modifier = Modifier.weight(1f),
            text = stringResource(ResourceIds.action_no),
            checked = !value,
            onClick = { onValueChange(false) }
        )

        ToggleOptionButton(
            modifier = Modifier.weight(1f),
            text = stringResource(ResourceIds.action_yes),
            checked = value,
            onClick = { onValueChange(true) }
        )
    }
}

@Composable
fun ToggleOptionButton(
    modifier: Modifier = Modifier,
    text: String,
    checked: Boolean,
    onClick: () -> Unit
) {
    // Unchecked segments are transparent, so the track color shows through.
    val backgroundColor = if (checked) MaterialTheme.colorScheme.primary else Color.Transparent
    val textColor = if (checked) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface

    // The shadow comes first: with a nonzero elevation it clips to its 7dp shape by default, so a
    // checked segment's primary fill gets rounded corners, while the later 8dp clip covers only
    // the click area and the text.
    Box(
        modifier = modifier
                .height(30.dp)
                .shadow(
                    elevation = if (checked) 2.dp else 0.dp,
                    shape = RoundedCornerShape(7.dp),
                )
                .background(backgroundColor)
                .clip(RoundedCornerShape(8.dp))
                .clickableNoIndication { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = textColor,
            style = MaterialTheme.typography.getBodyStyle()
        )
    }
}
