/*
 * Shows auction summaries as a horizontally scrolling row of fixed-width media cards, with an
 * optional header-text card at the end. Each card writes its measured height into shared state,
 * and the trailing card reads that state so it is as tall as the cards. The compact flag sets both
 * the card width and the card density.
 */
package app.search.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.nav.ui.ResourceIds
import app.bid.AuctionSummary
import app.ui.components.Density
import app.ui.components.MediaItemCard
import ui.theme.Dimens

@Composable
fun ChipRow(
    modifier: Modifier = Modifier,
    itemsScrollState: LazyListState = rememberLazyListState(),
    items: List<AuctionSummary>,
    compact: Boolean = true,
    header: Boolean,
    onItemLongClick: (Int) -> Unit = {},
    onItemClick: (Int) -> Unit = {},
    onHeaderClick: () -> Unit = {}
) {
    // Height of the item cards, measured so the trailing header card can match it
    var itemHeight by remember { mutableStateOf(0.dp) }
    // The same width is given to the trailing header card, so it lines up with the item cards:
    // 150dp when compact, 180dp otherwise.
    val itemWidth = if (compact) 150.dp else 180.dp
    // The density is read once during composition, so the size callback below can turn pixel
    // heights into dp.
    val density = LocalDensity.current
    LazyRow(
        modifier = modifier,
        state = itemsScrollState,
        contentPadding = PaddingValues(horizontal = Dimens.horizontalPadding),
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // Click callbacks get item.id, not the list index, so callers look items up by id.
        items(items) { item ->
            MediaItemCard(
                Modifier
                    .width(itemWidth)
                    .onSizeChanged {
                        // Every card overwrites the same value, so the card measured last sets the
                        // height. Until a card is measured, the header card gets 0.dp. With an
                        // empty items list it stays at 0.dp.
                        itemHeight = with(density) { it.height.toDp() }
                    },
                { onItemClick(item.id) },
                { onItemLongClick(item.id) },
                if (compact) Density.COMPACT else Density.DEFAULT,
                item
            )
        }
        // The header card is added after all item cards, so it always sits at the scrolling end of
        // the row.
        if (header) {
            item {
                showTextPair(
                    Modifier
                        .width(itemWidth)
                        .height(itemHeight),
                    stringResource(ResourceIds.headerTitle),
                    stringResource(ResourceIds.headerSubtitle),
                    onHeaderClick
                )
            }
        }
    }
}
