/*
 * Draws one horizontal row: a leading 20dp icon tinted with the primary color, a title-style
 * label, an optional count, and a trailing icon pushed to the far end of the row.
 */
package app.search.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import ui.theme.Dimens

@Composable
fun IconLabel(
    modifier: Modifier = Modifier,
    icon: Int,
    text: String,
    count: Int? = null,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The null content description leaves this icon without spoken text for accessibility
        // services. The same holds for the trailing icon.
        Icon(
            painterResource(icon),
            null,
            Modifier.size(20.dp),
            tint = MaterialTheme.colorScheme.primary,
        )
        Spacer(
            Modifier.width(Dimens.spacing),
        )
        Text(
            text,
            style = MaterialTheme.typography.titleLarge,
        )
        // The count is shown only when it is non-null, so zero is still shown. It is formatted
        // through a string resource that takes the count as its argument. It uses the label's size
        // but normal weight.
        if (count != null) {
            Spacer(
                Modifier.width(Dimens.spacing),
            )
            Text(
                stringResource(ResourceIds.countLabel, count),
                style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Normal),
            )
        }
        // This weighted spacer takes the width left over after the other children, which moves the
        // trailing icon to the row's end edge.
        Spacer(Modifier.weight(1f))
        // No tint is passed here, so this icon keeps Icon's default color and not the primary
        // color.
        Icon(painterResource(AppIcons.trailingIcon), null, Modifier.size(20.dp))
    }
}
