/*
 * Provides two label rows that place an optional icon before a text, spaced by
 * Dimens.iconTextSpacing and centered vertically. IconTextWithDivider repeats IconText's layout
 * with a smaller, secondary-tinted icon by default and adds a divider after the text in the same
 * row.
 */
package app.attachment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ui.theme.Dimens

@Composable
fun IconText(
	modifier: Modifier = Modifier,
	icon: Painter? = null,
	text: String,
	size: Dp = 20.dp,
	tint: Color = MaterialTheme.colorScheme.primary,
	color: Color = MaterialTheme.colorScheme.secondary,
	style: TextStyle = MaterialTheme.typography.titleMedium,
) {
	Row(
		modifier = modifier,
		horizontalArrangement = Arrangement.spacedBy(Dimens.iconTextSpacing),
		verticalAlignment = Alignment.CenterVertically,
	) {
		// When there is no icon, only the Text is placed. Because spacedBy adds gaps only between
		// children, no leading gap is left.
		if (icon != null) {
			Icon(
				painter = icon,
				contentDescription = null,
				modifier = Modifier
					.size(size),
				tint = tint
			)
		}
		Text(
			text = text,
			color = color,
			style = style
		)
	}
}

@Composable
fun IconTextWithDivider(
	modifier: Modifier = Modifier,
	icon: Painter? = null,
	text: String,
	size: Dp = 18.dp,
	tint: Color = MaterialTheme.colorScheme.secondary,
	color: Color = MaterialTheme.colorScheme.secondary,
	style: TextStyle = MaterialTheme.typography.titleMedium,
) {
	Row(
		modifier = modifier,
		horizontalArrangement = Arrangement.spacedBy(Dimens.iconTextSpacing),
		verticalAlignment = Alignment.CenterVertically,
	) {
		if (icon != null) {
			Icon(
				painter = icon,
				contentDescription = null,
				modifier = Modifier
					.size(size),
				tint = tint
			)
		}
		Text(
			text = text,
			color = color,
			style = style
		)
		// The divider is the last child of the same Row, so it follows the text on one line, is
		// centered vertically, and shares the row's spacing rather than sitting below it.
		HorizontalDivider()
	}
}
