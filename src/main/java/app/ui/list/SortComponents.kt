/*
 * Draws a filter and sort bar made of an optional filter button, a sort button labelled from the
 * current AuctionSort, and a result count pushed to the end. FilterSortRow builds both buttons
 * through IconTextButton, which wraps the shared small, surface-coloured button. The filter icon
 * is swapped for CountBadge once a filter is active. Clicks are only forwarded to the onFilter and
 * onSort callbacks, and the row keeps no state of its own.
 */
package app.ui.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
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
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.catalog.AuctionSort
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import app.ui.sortLabel
import app.ui.components.clickableButton as ButtonFilled
import app.ui.components.Size
import ui.theme.BadgeBackgroundColor as BadgeBackground
import ui.theme.Dimens
import ui.theme.BadgeTintColor as OnBadge
import ui.theme.roundedShape as badgeShape

@Composable
fun CountBadge(modifier: Modifier = Modifier, count: Int) {
    Box(
        modifier = modifier
            .size(16.dp)
            .background(BadgeBackground, MaterialTheme.shapes.badgeShape),
        contentAlignment = Alignment.Center,
    ) {
        // The count is shown exactly as passed, as plain decimal digits with no cap.
        Text(text = "$count", color = OnBadge, style = MaterialTheme.typography.labelSmall)
    }
}

@Composable
fun FilterSortRow(
    modifier: Modifier = Modifier,
    sort: AuctionSort,
    activeFilterCount: Int = 0,
    resultCount: Int = 0,
    showFilterButton: Boolean = true,
    onFilter: () -> Unit = {},
    onSort: () -> Unit = {},
) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // When the filter button is hidden, its trailing 6dp spacer goes with it, so the sort
        // button starts at the row's leading edge.
        if (showFilterButton) {
            IconTextButton(
                text = stringResource(ResourceIds.filter),
                icon = {
                    // Shows the active filter count, or the plain icon when none are active
                    if (activeFilterCount > 0) {
                        // Only counts above zero show the badge; zero or a negative count falls
                        // back to the icon. Both are 16dp, so the button keeps its size when they
                        // swap.
                        CountBadge(count = activeFilterCount)
                    } else {
                        Icon(
                            painter = painterResource(AppIcons.filter),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                        )
                    }
                },
                onClick = onFilter,
            )
            Spacer(modifier = Modifier.width(6.dp))
        }
        IconTextButton(
            text = sortLabel(sort),
            icon = ComposableSingletons1.sortButtonIcon,
            onClick = onSort,
        )
        // The weighted spacer takes whatever width is left after the buttons and the text, pushing
        // the count to the end. The fixed Dimens.small spacer after it keeps a minimum gap even
        // when the weight gets no room.
        Spacer(modifier = Modifier.weight(1f))
        Spacer(modifier = Modifier.width(Dimens.small))
        // The count is formatted into the resultCount string resource. A long label wraps to two
        // lines and then ends in an ellipsis.
        Text(
            text = stringResource(ResourceIds.resultCount, resultCount),
            color = MaterialTheme.colorScheme.primary,
            textAlign = TextAlign.End,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

/**
 * There is no modifier parameter, so every instance gets the same 3dp shadow, small size and
 * surface/onSurface colours.
 */
@Composable
fun IconTextButton(
    text: String,
    icon: @Composable () -> Unit,
    onClick: () -> Unit = {},
) {
    ButtonFilled(
        onClick = onClick,
        modifier = Modifier.shadow(3.dp),
        size = Size.SMALL,
        containerColor = MaterialTheme.colorScheme.surface,
        contentColor = MaterialTheme.colorScheme.onSurface,
    ) {
        // The icon slot is drawn first, then a 4dp gap, then the label.
        icon()
        Spacer(modifier = Modifier.width(4.dp))
        Text(text = text)
    }
}
