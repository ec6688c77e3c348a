/*
 * Renders a scrolling list of search suggestions beneath a header row. ItemList builds a lazy
 * column whose first entry is the header plus a divider, followed by one ItemRow per suggestion.
 * ListHeader shows a title and, only when there are suggestions, a trailing clickable action.
 * ItemRow places a leading icon, the suggestion text and a trailing action button in one row.
 * Nothing here holds state: every click is passed out through a callback together with the
 * suggestion it concerns.
 */
package app.ui.list

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import se.talrorio.app.android.R
import app.search.SearchSuggestion
import app.ui.components.flatButton
import app.ui.modifiers.clickableItem
import ui.theme.Dimens
import ui.theme.accentColor
import ui.theme.smallShape
import ui.theme.dividerColor

/**
 * Wires the three callbacks to their targets: onHeaderAction goes to the header action, a tap on a
 * row's body goes to onItemClick, and the row's trailing button goes to onItemActionClick.
 */
@Composable
fun ItemList(
    modifier: Modifier = Modifier,
    items: List<SearchSuggestion> = emptyList(),
    onHeaderAction: () -> Unit = {},
    onItemActionClick: (SearchSuggestion) -> Unit = {},
    onItemClick: (SearchSuggestion) -> Unit = {},
) {
    LazyColumn(
        modifier = modifier,
        contentPadding = PaddingValues(vertical = Dimens.paddingSmall),
    ) {
        // The header is emitted as one lazy item, so it scrolls away with the rows rather than
        // staying pinned. For an empty list, only the title, spacer and divider are drawn, because
        // showAction is false.
        item {
            ListHeader(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = Dimens.paddingMedium),
                showAction = items.isNotEmpty(),
                onAction = onHeaderAction,
            )
            Spacer(Modifier.height(4.dp))
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = Dimens.paddingSmall),
                color = MaterialTheme.colorScheme.dividerColor,
            )
        }

        // Each row has two click targets that report the same suggestion to different callbacks:
        // the clickable modifier on the whole row and the trailing button inside ItemRow.
        itemsIndexed(items) { index, item ->
            ItemRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onItemClick(item) },
                item = item,
                onClick = { onItemActionClick(item) },
            )
            // No divider after the last entry
            if (index != items.lastIndex) {
                // For example, with three items lastIndex is 2, so dividers are drawn after index
                // 0 and index 1 only.
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = Dimens.paddingSmall),
                    color = MaterialTheme.colorScheme.dividerColor,
                )
            }
        }
    }
}

/**
 * Header row with an icon and a title; the action group is added only when showAction is true.
 */
@Composable
fun ListHeader(
    modifier: Modifier = Modifier,
    showAction: Boolean = false,
    onAction: () -> Unit = {},
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_list_header),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
        )
        Spacer(Modifier.width(4.dp))
        Text(
            text = stringResource(R.string.list_header_title),
            modifier = Modifier.padding(vertical = Dimens.paddingExtraSmall),
            style = MaterialTheme.typography.titleSmall,
        )
        if (showAction) {
            // This weighted spacer takes all the free width and pushes the action group to the end
            // of the row. It is inside the condition, so without the action the title simply stays
            // at the start.
            Spacer(Modifier.weight(1f))
            // The clip comes before clickableItem, so anything drawn by the modifiers after it
            // stays inside the small shape. The vertical padding comes after the click modifier,
            // so it enlarges the tappable area.
            Row(
                modifier = Modifier
                    .clip(MaterialTheme.shapes.smallShape)
                    .clickableItem { onAction() }
                    .padding(vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_list_header_action),
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = MaterialTheme.colorScheme.accentColor,
                )
                Spacer(Modifier.width(2.dp))
                Text(
                    text = stringResource(R.string.list_header_action),
                    modifier = Modifier.padding(end = 6.dp),
                    color = MaterialTheme.colorScheme.accentColor,
                    style = MaterialTheme.typography.labelLarge,
                )
            }
        }
    }
}

/**
 * Draws one suggestion as leading icon, text and trailing action button. onClick drives only the
 * button; clicks on the row body come through the modifier the caller supplies.
 */
@Composable
fun ItemRow(
    modifier: Modifier = Modifier,
    item: SearchSuggestion,
    onClick: () -> Unit = {},
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The type check lets rootCategoryIcon be read. Both branches use the same padding and
        // 30dp size, so the text starts at the same position whether a row shows a category icon
        // or the placeholder.
        if (item is SearchSuggestion.Category) {
            IconTextContent(
                Modifier
                    .padding(
                        start = Dimens.paddingMedium,
                        top = Dimens.paddingExtraSmall,
                        bottom = Dimens.paddingExtraSmall,
                        end = Dimens.paddingExtraSmall,
                    )
                    .size(30.dp),
                item.rootCategoryIcon,
            )
        } else {
            // Circular placeholder for entries without a category icon
            Box(
                modifier = Modifier
                    .padding(
                        start = Dimens.paddingMedium,
                        top = Dimens.paddingExtraSmall,
                        bottom = Dimens.paddingExtraSmall,
                        end = Dimens.paddingExtraSmall,
                    )
                    .size(30.dp)
                    .background(MaterialTheme.colorScheme.surfaceVariant, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_item_placeholder),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
        // weight(1f) gives the text the width left over between the icon and the button. Long text
        // wraps to two lines and then ends in an ellipsis instead of pushing the button out of the
        // row.
        Text(
            text = item.text,
            modifier = Modifier
                .weight(1f)
                .padding(vertical = Dimens.paddingExtraSmall),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MaterialTheme.typography.bodyLarge,
        )
        // This button fires only the onClick passed to ItemRow, which ItemList connects to
        // onItemActionClick.
        flatButton(
            modifier = Modifier.padding(end = 4.dp),
            onClick = onClick,
            disableRipple = false,
            contentColor = MaterialTheme.colorScheme.accentColor,
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_item_action),
                contentDescription = null,
            )
        }
    }
}
