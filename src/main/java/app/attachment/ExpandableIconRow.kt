/*
 * Draws a full-width header with a tinted icon in a small circle and a caption. When a content
 * lambda is supplied, a tap on the header toggles a panel shown under it. The expanded flag is
 * remembered local state that starts collapsed. It drives the header's bottom corners, the toggle
 * icon, and whether the panel is composed at all. animateContentSize on the outer column animates
 * the height change as the panel appears or disappears. Without content the row is static, with no
 * click handler, toggle icon or panel.
 */
package app.attachment

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import app.ui.list.ToggleIcon
import ui.theme.Dimens
import ui.theme.IconBackground
import ui.theme.captionColor
import ui.theme.roundedShape
import ui.theme.surfaceColor

/**
 * The caller cannot read or set the expanded state. Because remember keeps it at this call site,
 * it resets to collapsed whenever the row leaves and re-enters composition.
 */
@Composable
fun renderExpandableRow(
    modifier: Modifier = Modifier, // Modifier for row
    iconPainter: Painter, // Painter for the icon
    iconTint: Color, // Tint applied to the icon
    text: String, // Text to be displayed
    content: (@Composable () -> Unit)? = null // Content as a Composable lambda (null if none)
) {
    // State to manage whether the content is shown
    var isExpanded by remember { mutableStateOf(false) }

    // Determine if the row is clickable (when content is not null)
    val isClickable = content != null

    Column(
        modifier = modifier
            .fillMaxWidth()
            .animateContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Modifier order matters here. clickable comes before padding, so the tap target and
        // ripple cover the padded area as well as the icon and text.
        Row(
            modifier = Modifier
                .background(
                    color = MaterialTheme.colorScheme.surfaceColor,
                    shape = if (isExpanded) {
                        // Square bottom corners so the header joins the expanded content
                        MaterialTheme.shapes.roundedShape.copy(
                            bottomEnd = CornerSize(0.dp),
                            bottomStart = CornerSize(0.dp)
                        )
                    } else {
                        MaterialTheme.shapes.roundedShape
                    }
                )
                .fillMaxWidth()
                .clip(MaterialTheme.shapes.roundedShape)
                .then(
                    if (isClickable) {
                        Modifier.clickable { isExpanded = !isExpanded }
                    } else {
                        Modifier
                    }
                )
                .padding(Dimens.horizontalGap),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(Dimens.horizontalGap),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The circle is fixed at 24dp and the icon fills it minus Dimens.iconGap on every
                // side, so a larger iconGap shrinks the glyph. A null contentDescription marks the
                // icon as decorative for accessibility services.
                Box(
                    modifier = Modifier
                        .size(24.dp)
                        .background(IconBackground, CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = iconPainter,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(Dimens.iconGap),
                        tint = iconTint
                    )
                }

                Text(
                    text = text,
                    color = MaterialTheme.colorScheme.captionColor(),
                    style = MaterialTheme.typography.labelSmall
                )
            }

            // The toggle icon is shown only for expandable rows, and its checked state mirrors
            // isExpanded on each recomposition.
            if (isClickable) {
                ToggleIcon(
                    modifier = Modifier.padding(end = Dimens.iconGap),
                    checked = isExpanded
                )
            }
        }

        // Show the provided content while expanded
        if (content != null && isExpanded) {
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = MaterialTheme.shapes.roundedShape.copy(
                    topStart = CornerSize(0.dp),
                    topEnd = CornerSize(0.dp)
                )
            ) {
                content()
            }
        }
    }
}
