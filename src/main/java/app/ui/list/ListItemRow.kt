/*
 * Draws one clickable row for a LocationSelection: a small circular badge with an icon, a label of
 * up to two lines built from the selection's list and neighbouring counties, and a trailing icon.
 * Tapping anywhere in the row hands the same item back through onItemAction.
 */
package app.ui.list

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.nav.ui.AppIcons
import app.search.LocationSelection
import androidx.compose.material3.MaterialTheme as AppTheme
import app.ui.locationsLabel
import ui.theme.Dimens

@Composable
fun ListItemRow(
    modifier: Modifier = Modifier,
    item: LocationSelection,
    onItemAction: (LocationSelection) -> Unit = {  }
) {
    // Keyed on both onItemAction and item, so recomposition reuses the same click lambda until
    // either changes; a new item then gets a new lambda, so taps never report a stale selection.
    val listItemSelected: () -> Unit = remember(onItemAction, item) {
        {
            onItemAction(item)
        }
    }
    Row(
        modifier = modifier
            .clickable(onClick = listItemSelected),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A 30dp circle holding a 16dp icon leaves 7dp of background around the icon on each side.
        Box(
            modifier = Modifier
                .padding(
                    start = Dimens.edgePadding,
                    top = Dimens.itemPadding,
                    end = Dimens.itemPadding,
                    bottom = Dimens.itemPadding
                )
                .size(30.dp)
                .background(AppTheme.colorScheme.surfaceVariant, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(AppIcons.listItemIcon),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = AppTheme.colorScheme.secondary
            )
        }
        // weight(1f) gives the label all the width that the badge and trailing icon leave, so a
        // long label wraps to two lines and then ends in an ellipsis instead of pushing the icon
        // off the row.
        Text(
            text = locationsLabel(item.list, item.neighbouringCounties),
            modifier = Modifier
                .weight(1f)
                .padding(vertical = Dimens.itemPadding),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = AppTheme.typography.labelMedium
        )
        Icon(
            painter = painterResource(AppIcons.listItemTrailingIcon),
            contentDescription = null,
            modifier = Modifier
                .padding(start = Dimens.iconPadding, end = Dimens.edgePadding)
                .size(20.dp),
            tint = AppTheme.colorScheme.primary
        )
    }
}
