/*
 * Renders a search results screen: a collapsing parameters header over a lazy vertical grid of
 * result cards, inside pull-to-refresh and a Material3 scaffold. A top app bar enterAlways scroll
 * behavior tracks how far the header is hidden. Its nested scroll connection sits on the
 * pull-refresh box, so grid scrolling moves the header, and the header's measured height is fed
 * back as that behavior's offset limit. Data comes only from ClosedSearchViewState, and user
 * actions leave through the callbacks. onLoadMore fires when the grid can no longer scroll
 * forward. A loading error replaces all content, while a search error, an empty list or the
 * results appear below two full-width rows.
 */
package app.search.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import se.talrorio.app.android.R
import app.search.ui.showEmptyState as EmptyResultsMessage
import app.ui.components.renderMessageDialog as ErrorView
import components.LoadingIndicator
import app.ui.components.MediaItemCard
import components.LoadingIndicator as ProgressSpinner
import app.ui.components.renderPullRefreshBox as PullRefreshBox
import kotlin.math.abs
import kotlin.math.roundToInt
import app.ui.list.ParametersCard
import app.ui.list.ParametersCardContent as SearchParametersHeader
import ui.theme.Dimens
import app.ui.rememberErrorTexts as errorTextFor
import app.ui.gridColumnCount as gridColumnsCount
import app.search.ClosedSearchViewState
import app.ui.sortLabel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LazyGridScreen(
    modifier: Modifier = Modifier,
    columnsCount: Int,
    state: ClosedSearchViewState,
    onParametersClick: () -> Unit = {},
    onHeaderClick: () -> Unit = {},
    onItemFavoriteClick: (Int) -> Unit = {},
    onLoadMore: () -> Unit = {},
    onItemClick: (Int) -> Unit = {},
    onPullToRefresh: () -> Unit = {},
    onDismissError: () -> Unit = {},
    onRetry: () -> Unit = {},
) {
    val lazyGridState = rememberLazyGridState()
    // A null snap spec turns off the settle animation after a scroll ends, so the header stays
    // partly shown wherever scrolling stops.
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior(snapAnimationSpec = null)
    val density = LocalDensity.current

    // Visible height of the collapsing header.
    val headerHeight = remember {
        {
            // The limit is negative and the offset runs from the limit up to 0. With a 200 px
            // header and offset -50, the result is 150 px; fully collapsed at -200 it is 0. As a
            // lambda, each caller reads the current offset when it runs.
            with(density) {
                (abs(scrollBehavior.state.heightOffsetLimit) + scrollBehavior.state.heightOffset)
                    .coerceAtLeast(0f)
                    .toDp()
            }
        }
    }
    // This is read inside the lambda form of offset, so header movement is applied at layout time
    // and does not recompose the header.
    val headerOffset = remember { { scrollBehavior.state.heightOffset.roundToInt() } }
    // This is also true when all content fits without scrolling, such as a short first page, so
    // that case triggers onLoadMore as well.
    val isAtEnd by remember { derivedStateOf { !lazyGridState.canScrollForward } }
    // Holds the negative measured header height. At 0 the header cannot collapse until it has been
    // measured, and a 180 px header gives -180.
    var headerOffsetLimit by remember { mutableFloatStateOf(0f) }

    LaunchedEffect(headerOffsetLimit) {
        // The limit is copied into the scroll state after composition, whenever a new header
        // height is measured.
        scrollBehavior.state.heightOffsetLimit = headerOffsetLimit
    }

    // Fires on each change of isAtEnd or of the result count, so onLoadMore runs once per arrival
    // at the end or new page while there, not on every frame spent there.
    LaunchedEffect(isAtEnd, state.results.size) {
        if (isAtEnd) {
            onLoadMore()
        }
    }

    // A fresh load scrolls back to the top and shows the header again.
    LaunchedEffect(state.isLoading) {
        if (state.isLoading) {
            lazyGridState.scrollToItem(0)
            scrollBehavior.state.heightOffset = 0f
            // contentOffset is reset together with heightOffset so the behavior starts again as if
            // nothing had been scrolled.
            scrollBehavior.state.contentOffset = 0f
        }
    }

    Scaffold(
        containerColor = MaterialTheme.colorScheme.background,
        contentColor = MaterialTheme.colorScheme.onSecondaryContainer,
    ) {
        val dialogError = state.loadingError
        if (dialogError != null) {
            val errorText = errorTextFor(stringResource(R.string.error_title), dialogError)
            ErrorView(title = errorText.title, message = errorText.message, onClick = onDismissError)
            // The early return skips everything below, including pull-to-refresh and the grid,
            // while the dialog error is set.
            return@Scaffold
        }

        if (state.isSearching) {
            // This overlay is composed before the content, which still composes beneath it. zIndex
            // 100 draws it above the header, which has zIndex 10.
            Box(
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.background)
                    .fillMaxSize()
                    .zIndex(100f),
                contentAlignment = Alignment.Center,
            ) {
                LoadingIndicator()
            }
        }

        // The nested scroll connection must be on an ancestor of the grid so that grid scroll
        // deltas reach the header behavior first.
        PullRefreshBox(
            modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
            state.isRefreshing,
            onPullToRefresh,
            headerHeight(),
        ) {
            SearchParametersHeader(
                Modifier
                    .fillMaxWidth()
                    .zIndex(10f)
                    .onSizeChanged { headerOffsetLimit = -it.height.toFloat() }
                    .offset { IntOffset(0, headerOffset()) },
                state.parameters,
                onHeaderClick,
            )

            if (state.isLoading) {
                LoadingIndicator(
                    Modifier
                        .offset(y = headerHeight() / 2)
                        .align(Alignment.Center)
                )
            } else {
                Box(Modifier.fillMaxSize()) {
                    // gridColumnsCount is computed once on first composition and then kept.
                    val columns = remember { gridColumnsCount(columnsCount) }
                    val onItemFavoriteClickRemembered = remember { { id: Int -> onItemFavoriteClick(id) } }
                    val onItemClickRemembered = remember { { id: Int -> onItemClick(id) } }

                    // The top padding equals the visible header height plus the normal padding.
                    // The first row therefore starts just below the header, and the padding
                    // shrinks as the header collapses.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(columns),
                        modifier = Modifier.fillMaxSize(),
                        state = lazyGridState,
                        contentPadding = PaddingValues(
                            start = Dimens.contentPadding,
                            top = headerHeight() + Dimens.contentPadding,
                            end = Dimens.contentPadding,
                            bottom = Dimens.contentPadding,
                        ),
                        verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        // maxCurrentLineSpan makes this row take the whole width, whatever the
                        // column count.
                        item(span = { GridItemSpan(maxCurrentLineSpan) }) {
                            ParametersCard(
                                modifier = Modifier.fillMaxWidth(),
                                title = sortLabel(state.parameters.sort),
                                count = state.totalResultsCount,
                                expanded = false,
                                onClick = onParametersClick,
                            )
                        }
                        item(span = { GridItemSpan(maxCurrentLineSpan) }) {
                            HorizontalDivider()
                        }

                        // A search error takes precedence over both the empty state and the
                        // results, so stale results are hidden while it is set.
                        val error = state.searchError
                        if (error != null) {
                            item(span = { GridItemSpan(maxCurrentLineSpan) }) {
                                val errorText = errorTextFor(stringResource(R.string.search_error_title), error)
                                ErrorView(title = errorText.title, message = errorText.message, onClick = onRetry)
                            }
                        } else if (state.results.isEmpty()) {
                            item(span = { GridItemSpan(maxCurrentLineSpan) }) {
                                EmptyResultsMessage()
                            }
                        } else {
                            items(state.results) { item ->
                                val onClick = remember(item) { { onItemClickRemembered(item.id) } }
                                val onFavoriteClick = remember(item) { { onItemFavoriteClickRemembered(item.id) } }
                                MediaItemCard(
                                    onClick = onClick,
                                    onInfoClick = onFavoriteClick,
                                    item = item,
                                )
                            }

                            // The footer row is only added when more results may follow, and the
                            // trigger for loading them is the isAtEnd effect above.
                            if (state.hasMoreResults) {
                                item(span = { GridItemSpan(maxCurrentLineSpan) }) {
                                    Box(
                                        modifier = Modifier.height(36.dp),
                                        contentAlignment = Alignment.TopCenter,
                                    ) {
                                        if (state.isLoadingMoreResults) {
                                            ProgressSpinner(
                                                size = 36.dp,
                                                color = MaterialTheme.colorScheme.surfaceBright,
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
