/*
 * Shows a titled, horizontally scrolling strip of auction summaries, one fixed-width card per
 * entry. The row holds no selection state: clicks and long clicks are forwarded to the caller as
 * the entry's id, so the caller decides what each one does.
 */
package app.attachment

import app.nav.ui.ResourceIds
import app.ui.components.Density as ItemCardMode
import app.ui.components.MediaItemCard
import app.bid.AuctionSummary
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ui.theme.Dimens

@Composable
fun ItemRow(
    modifier: Modifier = Modifier,
    items: List<AuctionSummary>,
    onItemClick: (Int) -> Unit = {},
    onItemLongClick: (Int) -> Unit = {}
) {
    Column(modifier = modifier) {
        Text(
            text = stringResource(ResourceIds.itemRowTitle),
            modifier = Modifier.padding(horizontal = Dimens.spacingMedium),
            style = MaterialTheme.typography.titleLarge
        )

        Spacer(modifier = Modifier.height(Dimens.sectionSpacing))

        // rememberLazyListState keeps the scroll position across recompositions, and
        // contentPadding starts the first card at the same inset as the title while cards can
        // still scroll under the edges.
        LazyRow(
            state = rememberLazyListState(),
            contentPadding = PaddingValues(horizontal = Dimens.spacingMedium),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // No key is given, so cards are tracked by position; an empty list still shows the
            // title and spacer. With three summaries the content spans 3 × 180 + 2 × 10 = 560 dp
            // plus the two side paddings.
            items(items) { item ->
                MediaItemCard(
                    Modifier.width(180.dp),
                    { onItemClick(item.id) },
                    { onItemLongClick(item.id) },
                    ItemCardMode.STATIC,
                    item
                )
            }
        }
    }
}
