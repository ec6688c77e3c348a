/*
 * Renders a card whose heading and body text depend on the user type. Each native type has its own
 * strings, while both foreign types share one title and one description. Both strings are resolved
 * before layout. A Surface then holds a column with an icon-and-title row followed by the
 * description.
 */
package app.attachment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.model2.UserType
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import ui.theme.Dimens
import ui.theme.dividerColor

/** Card with a title and a description that depend on the given [userType]. */
@Composable
fun UserTypeSection(
	modifier: Modifier = Modifier,
	userType: UserType,
) {
	// As a when expression with no else branch, this must cover every UserType value. A new value
	// will not compile until it is mapped here and in the description below.
	val title = when (userType) {
		UserType.NATIVE_COMPANY -> stringResource(ResourceIds.nativeCompanyTitle)
		UserType.NATIVE_PERSON -> stringResource(ResourceIds.nativePersonTitle)
		UserType.FOREIGN_COMPANY, UserType.FOREIGN_PERSON -> stringResource(ResourceIds.foreignTitle)
	}

	val description = when (userType) {
		UserType.NATIVE_COMPANY -> stringResource(ResourceIds.nativeCompanyDescription)
		UserType.NATIVE_PERSON -> stringResource(ResourceIds.nativePersonDescription)
		UserType.FOREIGN_COMPANY, UserType.FOREIGN_PERSON -> stringResource(ResourceIds.foreignDescription)
	}
	Surface {
		// The caller's modifier goes on this Column rather than on the Surface, with the content
		// padding added after it. Any size or padding the caller passes therefore applies inside
		// the card background.
		Column(
			modifier = modifier.padding(Dimens.contentPadding),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start,
		) {
			Row(
				horizontalArrangement = Arrangement.Start,
				verticalAlignment = Alignment.CenterVertically
			) {
				// The icon has no content description and shares the divider colour with the
				// title, so the pair reads as one muted label.
				Icon(
					painter = painterResource(AppIcons.userTypeIcon),
					contentDescription = null,
					tint = MaterialTheme.colorScheme.dividerColor
				)
				Spacer(modifier = Modifier.width(Dimens.itemSpacing))
				Text(
					text = title,
					color = MaterialTheme.colorScheme.dividerColor,
					style = MaterialTheme.typography.labelMedium
				)
			}

			// The section spacing separates the heading row from the description, while the item
			// spacing only separates the icon from the title.
			Spacer(modifier = Modifier.height(Dimens.sectionSpacing))
			Text(
				text = description,
				style = MaterialTheme.typography.bodySmall
			)
		}
	}
}
