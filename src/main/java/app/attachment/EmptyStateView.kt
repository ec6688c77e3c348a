/*
 * Draws a compact empty-state banner: a rounded row whose left end is a small tinted square
 * holding an icon, followed by the title string. All colors come from AppColors and the corner
 * shape from the theme's mediumShape, so the caller controls only the outer modifier.
 */
package app.attachment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import se.talrorio.app.android.R
import ui.theme.AppColors
import ui.theme.getBodyStyle
import ui.theme.mediumShape

@Composable
fun EmptyState(
	modifier: Modifier = Modifier
) {
	// The clip comes before the background so that both the fill and the children, including the
	// icon box's left corners, are cut to the rounded shape. If the order were swapped, the
	// background would be painted with square corners outside that shape.
	Row(
		modifier = modifier
			.clip(MaterialTheme.shapes.mediumShape)
			.background(AppColors.emptyStateBackground),
		horizontalArrangement = Arrangement.Start,
		verticalAlignment = Alignment.CenterVertically,
	) {
		Box(
			modifier = Modifier
				.height(26.dp)
				.width(28.dp)
				.background(AppColors.emptyStateIconBackground),
			contentAlignment = Alignment.Center,
		) {
			// With a null description, accessibility services treat the icon as decorative, and
			// the title text beside it carries the meaning.
			Icon(
				painter = painterResource(R.drawable.ic_empty_state),
				contentDescription = null,
				modifier = Modifier.size(11.dp),
				tint = AppColors.emptyStateContent,
			)
		}
		Text(
			text = stringResource(R.string.empty_state_title),
			modifier = Modifier.padding(horizontal = 5.dp),
			color = AppColors.emptyStateContent,
			style = MaterialTheme.typography.getBodyStyle()
		)
	}
}
