/*
 * Chooses between the ongoing search's result grid and the closed search screen by page index,
 * using one column count for both. For page 0, a header is built from the search state and placed
 * at full width above the cards in ResultsGrid. The header holds the search bar, the filter and
 * sort row, the save button, and sometimes the empty state. Every callback either navigates
 * through onNavigate or sends a SearchAction2 to the handler for that page, so no search state is
 * kept here.
 */
package se.talrorio.app.android.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavDirections
import app.bid.AuctionSummary
import app.search.ClosedSearchViewState
import app.search.SearchAction2
import app.search.SearchPageState
import app.search.SearchUiState
import app.search.ui2.LazyGridScreen
import app.search.ui.showEmptyState
import app.ui.components.ActionButton
import app.ui.list.FilterSortRow
import app.ui.list.NavBarItem
import androidx.compose.ui.platform.LocalConfiguration
import app.ui.components.MediaItemCard
import components.LoadingIndicator
import se.talrorio.app.android.NavigationDirections
import se.talrorio.app.android.R
import ui.theme.Dimens

/**
 * One page of the search tab: page 0 the ongoing search, page 1 the closed (ended) items. The
 * search parameters open their sheets and the text search through [onNavigate]; the actions go to
 * the view model of the page. The ended page is [LazyGridScreen].
 */
@Composable
fun SearchPage(
    page: Int,
    windowSizeClass: WindowSizeClass,
    searchState: SearchUiState,
    closedState: ClosedSearchViewState,
    onNavigate: (NavDirections) -> Unit,
    onSearchAction: (SearchAction2) -> Unit,
    onClosedAction: (SearchAction2) -> Unit,
) {
    // Compact gets 2 columns; Medium and Expanded get 3. This is a different rule from the one in
    // SavedTab.
    val columns = if (windowSizeClass.widthSizeClass == WindowWidthSizeClass.Compact) 2 else 3
    // Any page other than 0, such as 1 or 5, shows the closed screen.
    if (page == 0) {
        val parameters = searchState.parameters
        // Counts which of the two filters are set: both give 2, one gives 1, neither gives 0. The
        // same number feeds the badge and the filter row.
        val filterCount = listOfNotNull(parameters.filters.highestBid, parameters.filters.reservationPrice).size
        // Shared by the button and the empty state, so both report SaveSearchStart before
        // navigating.
        val saveSearch = {
            onSearchAction(SearchAction2.Analytics.SaveSearchStart)
            onNavigate(SearchDirections.actionEight())
        }
        // Loading is true only for InitialLoad. The grid then shows an indicator instead of the
        // cards, while the header stays in place.
        ResultsGrid(
            columns = columns,
            items = searchState.items,
            isLoading = searchState.pageState == SearchPageState.InitialLoad,
            onItemClick = { onNavigate(NavigationDirections.itemDetailsAction(it)) },
            onFavoriteClick = { onSearchAction(SearchAction2.ToggleFavorite(it)) },
            onLoadMore = { onSearchAction(SearchAction2.LoadMoreResults) },
        ) {
            // Shown only when the query text is not empty. Clicking the input and focusing it lead
            // to the same destination. Close clears the query by sending an empty SetTextQuery
            // instead of navigating.
            NavBarItem(
                parameters = parameters,
                visible = parameters.text.isNotEmpty(),
                badgeCount = filterCount,
                onClick = { onNavigate(SearchDirections.actionTwo()) },
                onSelect = { onNavigate(SearchDirections.actionThree()) },
                onInputClick = { onNavigate(SearchDirections.actionOne()) },
                onFocus = { onNavigate(SearchDirections.actionOne()) },
                onIconClick = { onNavigate(SearchDirections.actionFour()) },
                onCloseClick = { onSearchAction(SearchAction2.SetTextQuery("")) },
            )
            // Filter opens the same destination as the search bar's icon.
            FilterSortRow(
                Modifier.padding(vertical = Dimens.itemSpacing),
                sort = parameters.sort,
                activeFilterCount = filterCount,
                resultCount = searchState.totalResultsCount,
                onFilter = { onNavigate(SearchDirections.actionFour()) },
                onSort = { onNavigate(SearchDirections.actionFive()) },
            )
            ActionButton(text = stringResource(R.string.search_list), onClick = saveSearch)
            // The empty state appears only while Refreshing with no items. During InitialLoad the
            // indicator shows instead, and in any other state an empty list shows just the header.
            if (searchState.pageState == SearchPageState.Refreshing && searchState.items.isEmpty()) {
                showEmptyState(onClick = saveSearch)
            }
        }
    } else {
        // On the closed page, dismissing an error sends Start and retrying sends Search.
        LazyGridScreen(
            columnsCount = columns,
            state = closedState,
            onParametersClick = { onNavigate(SearchDirections.actionSix()) },
            onHeaderClick = { onNavigate(SearchDirections.actionSeven()) },
            onItemFavoriteClick = { onClosedAction(SearchAction2.ToggleFavorite(it)) },
            onLoadMore = { onClosedAction(SearchAction2.LoadMoreResults) },
            onItemClick = { onNavigate(NavigationDirections.itemDetailsAction(it)) },
            onPullToRefresh = { onClosedAction(SearchAction2.Refresh) },
            onDismissError = { onClosedAction(SearchAction2.Start) },
            onRetry = { onClosedAction(SearchAction2.Search) },
        )
    }
}

/** The header spans the grid; reaching the last item asks for the next page. */
@Composable
private fun ResultsGrid(
    columns: Int,
    items: List<AuctionSummary>,
    isLoading: Boolean,
    onItemClick: (Int) -> Unit,
    onFavoriteClick: (Int) -> Unit,
    onLoadMore: () -> Unit,
    header: @Composable () -> Unit,
) {
    // Horizontal spacing is a fixed 10.dp, while vertical spacing comes from Dimens.
    LazyVerticalGrid(
        columns = GridCells.Fixed(columns),
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(Dimens.contentPadding),
        verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // The header is a single full-width item, so it scrolls with the results. The Column
        // stacks its pieces vertically.
        fullWidth { Column { header() } }
        if (isLoading) {
            fullWidth { LoadingIndicator() }
        } else {
            // The last card launches onLoadMore, keyed on items.size. With 20 items it fires when
            // card 20 is composed. Once the next page makes it 40, the new last card fires again,
            // but recomposing the same list does not. With an empty list this block never runs, so
            // last() is never called on it.
            items(items, key = { it.id }) { item ->
                if (item == items.last()) LaunchedEffect(items.size) { onLoadMore() }
                MediaItemCard(
                    onClick = { onItemClick(item.id) },
                    onInfoClick = { onFavoriteClick(item.id) },
                    item = item,
                )
            }
        }
    }
}

/**
 * maxLineSpan covers every column, so the item fills the row whether the grid has 2 or 3 columns.
 */
private fun LazyGridScope.fullWidth(content: @Composable () -> Unit) =
    item(span = { GridItemSpan(maxLineSpan) }) { content() }
