/*
 * Draws one saved search as a raised card: a name row with an edit icon, the description and
 * formatted creation date, a divider, then a footer with a notification switch and a delete icon.
 * It keeps no state of its own. Every tap goes to one of the caller's lambdas, each of which does
 * nothing by default. The switch shows item.notify exactly as given, so it only moves once the
 * caller passes in an item with the new value.
 */
package app.items

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import se.talrorio.app.android.R
import app.savedsearches.SavedSearchUiState
import app.ui.components.Switch
import app.ui.components.flatButton
import app.ui.modifiers.clickableItem
import ui.theme.Dimens
import ui.theme.errorColor
import ui.theme.getBodyStyle
import ui.theme.successColor

@Composable
fun ItemRow(
    modifier: Modifier = Modifier,
    item: SavedSearchUiState,
    onActionClick: () -> Unit = {},
    onSecondaryActionClick: () -> Unit = {},
    onNotifyChange: (Boolean) -> Unit = {},
    onItemClick: () -> Unit = {},
) {
    // The card's shape and colours come from MaterialTheme, and its 2.dp shadow gives it
    // elevation. The caller's modifier is applied here, on the outer surface.
    Surface(
        modifier = modifier,
        shape = MaterialTheme.shapes.medium,
        color = MaterialTheme.colorScheme.surface,
        contentColor = MaterialTheme.colorScheme.onSurface,
        shadowElevation = 2.dp,
    ) {
        // The item-click handler is on the whole column, so taps anywhere on the card go to
        // onItemClick. The edit and delete buttons and the notify row inside it have their own
        // handlers.
        Column(
            modifier = Modifier
                .clickableItem { onItemClick() },
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = Dimens.medium,
                        top = Dimens.small,
                        end = Dimens.small,
                    ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Using weight(1f, fill = false) lets a long name shrink so the edit button keeps
                // its space, without stretching a short name. The name stays on one line and is
                // cut off with an ellipsis.
                Text(modifier=Modifier.weight(1f, fill = false),text=item.name, style = MaterialTheme.typography.bodyMedium, overflow = TextOverflow.Ellipsis, maxLines = 1)
                flatButton(onClick =onActionClick) {
                    // A null contentDescription means screen readers get no label for this icon.
                    Icon(imageVector = Icons.Default.Edit, contentDescription = null)
                }
            }
            Text(
                modifier = Modifier.padding(horizontal = Dimens.medium),
                style = MaterialTheme.typography.getBodyStyle(),
                text = item.description,
                color = MaterialTheme.colorScheme.errorColor,
            )
            // The spacers set fixed gaps between the lines: small, then large before the divider,
            // then small again.
            Spacer(modifier = Modifier.height(Dimens.small))
            Text(
                modifier = Modifier.padding(horizontal = Dimens.medium),
                style = MaterialTheme.typography.getBodyStyle(),
                text = item.createdDate.formatted,
                color = MaterialTheme.colorScheme.errorColor,
            )
            Spacer(modifier = Modifier.height(Dimens.large))
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = Dimens.medium),
                color = MaterialTheme.colorScheme.successColor
            )
            Spacer(modifier = Modifier.height(Dimens.small))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = Dimens.medium, end = Dimens.small, bottom = Dimens.small),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Tapping the label area toggles the notify switch as well
                Row(
                    modifier = Modifier.clickableItem { onNotifyChange(!item.notify) },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The switch sends its new checked value, and the row around it sends
                    // !item.notify. Both ask for the same toggle: when notify is true, tapping
                    // either the switch or the label sends false.
                    Switch(
                        checked = item.notify,
                        onCheckedChange = { onNotifyChange(it) },
                    )
                    Spacer(modifier = Modifier.width(Dimens.small))
                    Text(
                        text = stringResource(R.string.notifications_label),
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
                // The delete icon calls onSecondaryActionClick and, like the edit icon, has no
                // accessibility label.
                flatButton(onClick =onSecondaryActionClick) {
                    Icon(imageVector = Icons.Default.Delete, contentDescription = null)
                }
            }
        }
    }
}
