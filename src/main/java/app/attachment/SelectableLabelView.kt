/*
 * Draws a two-state label whose icon, text and text color all switch on selected. When true it
 * shows ic_selected, autoCalculate and focusedTintColor; when false it shows ic_unselected,
 * setFixed and the error color. Only the icon size, text style and outer modifier are
 * configurable.
 */
package app.attachment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import se.talrorio.app.android.R
import ui.theme.Dimens
import ui.theme.focusedTintColor

@Composable
fun SelectableLabel(
	modifier: Modifier = Modifier,
	size: Dp = 14.dp,
	style: TextStyle = MaterialTheme.typography.bodyMedium,
	selected: Boolean
) {
	Row(
		modifier = modifier,
		horizontalArrangement = Arrangement.spacedBy(Dimens.labelIconSpacing),
		verticalAlignment = Alignment.CenterVertically,
	) {
		// The icon tint stays gray in both states, so the drawable swap and the text color are
		// what distinguish them visually.
		Icon(
			painter = painterResource(
				if (selected) R.drawable.ic_selected else R.drawable.ic_unselected
			),
			contentDescription = null,
			modifier = Modifier.size(size),
			tint = Color.Gray,
		)
		// Both the string and the drawable are looked up during composition, so a change to
		// selected recomposes and swaps them together.
		Text(
			text = stringResource(
				if (selected) R.string.autoCalculate else R.string.setFixed
			),
			color = if (selected) MaterialTheme.colorScheme.focusedTintColor else {
				MaterialTheme.colorScheme.error
			},
			style = style,
		)
	}
}
