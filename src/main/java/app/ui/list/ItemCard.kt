/*
 * Lays out a tappable row that describes a category: its icon badge on the left, then a column
 * with the category name above its parent name. A null category still renders, with a null icon
 * key, no name line and a fallback string in place of the parent.
 */
package app.ui.list

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.catalog.Category
import app.nav.ui.ResourceIds
import ui.theme.Dimens

@Composable
fun ItemCardContent(
    modifier: Modifier = Modifier,
    category: Category? = null,
    onClick: () -> Unit = {},
) {

    // clickable is applied before the caller's modifier, so any padding passed in sits inside the
    // touch area and taps on it still call onClick.
    Row(
        modifier = Modifier
            .clickable { onClick() }
            .then(modifier),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconTextContent(
            modifier = Modifier.size(30.dp),
            text = category?.rootIcon,
        )
        Spacer(Modifier.width(Dimens.itemIconSpacing))

        Column {
            // The name line is left out when the name is absent, and the column then holds only
            // the parent line.
            category?.name?.let {
                Text(
                    text = it,
                    color = MaterialTheme.colorScheme.onSurface,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            // Falls back to the entire-section resource string when there is no parent name or no
            // category at all.
            Text(
                text = category?.parentName ?: stringResource(ResourceIds.textEntireSection),
                color = MaterialTheme.colorScheme.primary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.titleMedium,
            )
        }
    }
}
