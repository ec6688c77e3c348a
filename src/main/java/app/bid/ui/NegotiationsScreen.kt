/*
 * Renders the bids screen from a BidsViewState, showing one of four things: a loading indicator,
 * an error dialog with retry, a sign-in card when the user is logged out, or a grid of the user's
 * auctions split into negotiation, won and lost tabs. Loading takes priority over an error, and an
 * error over any content, because each of those branches returns early from the Scaffold content.
 * A saveable tab index drives both the tab row and which list fills the grid. Every card reports
 * its auction id through onItemClick or onItemAction.
 */
package app.bid.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.auction.messages.BidsViewState
import se.talrorio.app.android.R
import app.ui.rememberErrorTexts
import app.ui.gridColumnCount
import app.ui.components.MediaItemCard
import app.ui.components.Size
import app.ui.components.ContentCardLayout
import app.ui.components.clickableButton
import app.ui.components.renderMessageDialog
import components.LoadingIndicator
import ui.theme.Dimens

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun NegotiationsScreen(
    modifier: Modifier = Modifier,
    initialTab: String? = null,
    gridWidth: Int,
    onRetry: () -> Unit = {},
    onEmptyStateAction: () -> Unit = {},
    onItemAction: (Int) -> Unit = {},
    onItemClick: (Int) -> Unit = {},
    onRefresh: () -> Unit = {},
    state: BidsViewState,
) {
    // The Scaffold's inner padding is ignored, so none of the content below is inset by it.
    Scaffold(
        containerColor = MaterialTheme.colorScheme.background,
        contentColor = MaterialTheme.colorScheme.onBackground,
    ) { _ ->
        if (state.isLoading) {
            // Fills the whole screen so the indicator is centred no matter what modifier the
            // caller passed.
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                LoadingIndicator()
            }
            // While loading, this return skips the error and content branches even when
            // loadingError is also set.
            return@Scaffold
        }
        val error = state.loadingError
        if (error != null) {
            // The title and message are built from the generic bids_error string together with the
            // specific error.
            val texts = rememberErrorTexts(stringResource(R.string.bids_error), error)
            // The dialog's only click goes to onRetry. The screen does not clear the error itself,
            // so the dialog stays until the caller supplies a new state.
            renderMessageDialog(title = texts.title, message = texts.message, onClick = onRetry)
            return@Scaffold
        }
        // The caller's modifier is applied only here, not to the loading or error layouts.
        Box(modifier, contentAlignment = Alignment.Center) {
            if (!state.userIsLoggedIn) {
                // Logged-out users see only this card and no grid. BidsIcons.action() returns
                // composable content, which the extra () invokes inside the button.
                ContentCardLayout(
                    modifier = Modifier.widthIn(max = 600.dp),
                    title = stringResource(R.string.bids_empty_title),
                    subtitle = stringResource(R.string.bids_empty_message),
                    icon = BidsIcons.emptyState(),
                    action = {
                        clickableButton(
                            onClick = onEmptyStateAction,
                            size = Size.LARGE,
                            content = { BidsIcons.action()() },
                        )
                    },
                )
            } else {
                // The scroll state is created once, outside the tab branches, so every tab shares
                // the same grid position.
                val gridState = rememberLazyGridState()
                val bids = state.items
                // The three lists are disjoint: auctions without a user bid appear in none,
                // winning ones split by isEnded, and non-winning ones are lost whether finished
                // or not.
                val wonItems = bids.filter { it.auction.userLeads && it.summary.isEnded }.toList()
                val lostItems = bids.filter { !it.auction.userLeads }.toList()
                val negotiationItems = bids.filter { it.auction.userLeads && !it.summary.isEnded }.toList()
                // Index 0..2 matches the selected tab; the negotiation label is null when there is nothing to show
                val tabs = listOf(
                    if (negotiationItems.isNotEmpty()) {
                        // The count fills the label's format argument, so three negotiations put 3
                        // into the label.
                        stringResource(R.string.tab_negotiation, negotiationItems.size)
                    } else {
                        // The list still keeps three entries, so each index continues to line up
                        // with selectedTab.
                        null
                    },
                    stringResource(R.string.tab_won, wonItems.size),
                    stringResource(R.string.tab_lost, lostItems.size),
                )
                // rememberSaveable keeps the chosen tab across recreation. Its initializer runs
                // only once, so later changes to initialTab or to the negotiation list do not move
                // the selection. For example, a null initialTab with no negotiations starts on tab
                // 1.
                var selectedTab by rememberSaveable {
                    mutableIntStateOf(
                        when (initialTab) {
                            "negotiation" -> 0
                            "won" -> 1
                            "lost" -> 2
                            // Without negotiations, open on the won tab
                            else -> if (negotiationItems.isEmpty()) 1 else 0
                        }
                    )
                }
                // The column count is remembered per gridWidth, so a later change to gridWidth
                // recomputes the number of columns.
                val columns = remember(gridWidth) { gridColumnCount(gridWidth) }
                // This empty message exists only for the lost tab. The grid below is still emitted
                // afterwards in the same Box, so it draws on top and the tabs and header stay
                // usable.
                if (selectedTab == 2 && lostItems.isEmpty()) {
                    ContentCardLayout(
                        modifier = Modifier.widthIn(max = 600.dp),
                        title = stringResource(R.string.lost_empty_title),
                    )
                    // BoxScope alignment pins the hint to the Box's bottom-start corner, separate
                    // from the centred card.
                    Text(
                        text = stringResource(R.string.lost_empty_hint),
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .padding(start = Dimens.screenPadding, bottom = Dimens.bottomPadding),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                // The grid always starts with the tab row and the header as full-width rows,
                // followed by the cards of the selected list.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(columns),
                    modifier = Modifier.fillMaxSize(),
                    state = gridState,
                    contentPadding = PaddingValues(Dimens.screenPadding),
                    verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // maxLineSpan makes the tab row take a whole line whatever the column count.
                    item(span = { GridItemSpan(maxLineSpan) }) {
                        // Writing selectedTab triggers recomposition, which swaps the list emitted
                        // below.
                        BidTabs(tabs = tabs, selectedTab = selectedTab, onTabSelected = { selectedTab = it })
                    }
                    item(span = { GridItemSpan(maxLineSpan) }) {
                        // The header receives the whole state, the current tab, the width and the
                        // refresh callback.
                        BidsListHeader(
                            state = state,
                            selectedTab = selectedTab,
                            gridWidth = gridWidth,
                            onRefresh = onRefresh,
                        )
                    }
                    // Only the selected list is emitted, so items from the other tabs are never in
                    // the grid at the same time.
                    when (selectedTab) {
                        // Keys carry a per-tab prefix, so for example id 7 becomes negotiation_7.
                        // animateItemPlacement animates position changes of keyed items when the
                        // list reorders.
                        0 -> items(negotiationItems, key = { "negotiation_" + it.id }) { auction ->
                            MediaItemCard(
                                modifier = Modifier.animateItemPlacement(),
                                onClick = { onItemClick(auction.id) },
                                onAction = { onItemAction(auction.id) },
                                item = auction.summary,
                            )
                        }
                        // Same card wiring as the negotiation tab, with keys such as won_7.
                        1 -> items(wonItems, key = { "won_" + it.id }) { auction ->
                            MediaItemCard(
                                modifier = Modifier.animateItemPlacement(),
                                onClick = { onItemClick(auction.id) },
                                onAction = { onItemAction(auction.id) },
                                item = auction.summary,
                            )
                        }
                        // Same card wiring again, with keys such as lost_7. An empty list here
                        // leaves only the tabs and header above the empty message.
                        2 -> items(lostItems, key = { "lost_" + it.id }) { auction ->
                            MediaItemCard(
                                modifier = Modifier.animateItemPlacement(),
                                onClick = { onItemClick(auction.id) },
                                onAction = { onItemAction(auction.id) },
                                item = auction.summary,
                            )
                        }
                    }
                }
            }
        }
    }
}
