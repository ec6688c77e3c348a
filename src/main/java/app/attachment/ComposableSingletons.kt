/*
 * Holds one stored composable lambda that draws a header block: a row with a small primary-tinted
 * icon beside a title, a gap, then a body message. Because it is a value on an object, callers
 * pass it into any `@Composable () -> Unit` slot instead of calling a function.
 */
package app.attachment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import ui.theme.Dimens

object ComposableSingletons {
	val contentLambda: @Composable () -> Unit = {
		Column(
			modifier = Modifier.fillMaxWidth(),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start,
		) {
			Row(
				modifier = Modifier.fillMaxWidth(),
				horizontalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
				verticalAlignment = Alignment.CenterVertically,
			) {
				// The null content description marks the icon as decorative, so accessibility
				// services announce only the title next to it.
				Icon(
					painter = painterResource(AppIcons.headerIcon),
					contentDescription = null,
					modifier = Modifier.size(18.dp),
					tint = MaterialTheme.colorScheme.primary,
				)

				Text(
					text = stringResource(ResourceIds.headerTitle),
					color = MaterialTheme.colorScheme.primary,
					style = MaterialTheme.typography.titleSmall,
				)
			}

			// The gap reuses the row's item spacing, so the vertical and horizontal gaps in the
			// header match.
			Spacer(modifier = Modifier.height(Dimens.itemSpacing))
			// The message resource is formatted with a second resolved string as its argument, so
			// the message text needs a matching format placeholder.
			Text(
				text = stringResource(ResourceIds.headerMessage, stringResource(ResourceIds.headerMessageArgument)),
				style = MaterialTheme.typography.bodySmall,
			)
		}
	}
}
