/*
 * Lays out the saved items in a lazy grid with one card per item. The column count comes from the
 * window width. Each card navigates to the item's details through the host view's nav controller,
 * or passes the item id to onRemove. The composable keeps no state of its own; the list and the
 * removal both belong to the caller.
 */
package se.talrorio.app.android.saved

import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.findNavController
import app.bid.AuctionSummary
import app.extensions.navigateSafe
import app.ui.components.MediaItemCard
import se.talrorio.app.android.NavigationDirections
import ui.theme.Dimens

/**
 * The favourites page: one card per item, two columns on an expanded width. A card opens the item
 * through the navigation of hostView; its favourite button removes the item through onRemove.
 */
@Composable
fun SavedTab(
    totalItems: List<AuctionSummary>,
    windowSizeClass: WindowSizeClass,
    hostView: View,
    onRemove: (Int) -> Unit = {},
) {
    // Only an Expanded width gets 2 columns; Compact and Medium get 1.
    val columns = if (windowSizeClass.widthSizeClass == WindowWidthSizeClass.Expanded) 2 else 1
    LazyVerticalGrid(
        columns = GridCells.Fixed(columns),
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(Dimens.horizontalPadding),
        verticalArrangement = Arrangement.spacedBy(Dimens.spacing),
        horizontalArrangement = Arrangement.spacedBy(Dimens.spacing),
    ) {
        // Keying by id keeps each card's state with its item when the list changes. Ids must be
        // unique within totalItems, because the grid rejects duplicate keys.
        items(totalItems, key = { it.id }) { item ->
            MediaItemCard(
                item = item,
                onClick = { hostView.findNavController().navigateSafe(NavigationDirections.itemDetailsAction(item.id)) },
                onInfoClick = { onRemove(item.id) },
            )
        }
    }
}
