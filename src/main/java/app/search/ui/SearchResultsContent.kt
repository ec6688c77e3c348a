/*
 * Draws a saved-search screen section: a header, a horizontal row of saved-search chips, and below
 * it one body chosen from the current HomeSavedSearchesUiState. SearchResultsBody owns two scroll
 * states, one for the saved-search row and one for the result chips. It sends every user action
 * back out through its callbacks rather than changing the state itself. populateItems fills the
 * chip row and marks the chip whose id equals selectedId, while the area below switches between
 * loading, error, empty and result views.
 */
package app.search.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import se.talrorio.app.android.R
import app.home.HomeSavedSearchesUiState
import app.ui.components.ContentCardLayout
import app.extensions.clickableNoIndication
import app.ui.components.renderMessageDialog
import components.LoadingIndicator
import app.ui.rememberErrorTexts
import ui.theme.Dimens
import ui.theme.roundedShape
import se.talrorio.app.search.domain.SearchParameters

/**
 * Pill-shaped clickable label. Selection swaps the fill and content colors between
 * primary/onPrimary and surface/onSurface. A long name is kept to one line and ends in an ellipsis
 * once the text reaches 250dp wide, so one chip cannot stretch the row.
 */
@Composable
fun SearchChip(
    modifier: Modifier = Modifier,
    name: String,
    selected: Boolean,
    onClick: () -> Unit = {},
) {
    Surface(
        modifier = modifier,
        color = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surface,
        contentColor = if (selected) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface,
        shape = MaterialTheme.shapes.roundedShape,
        onClick = onClick,
        shadowElevation = 2.dp,
    ) {
        Text(
            text = name,
            style = MaterialTheme.typography.labelLarge,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier.padding(
                horizontal = Dimens.horizontalPadding,
                vertical = 10.dp,
            ).widthIn(max = 250.dp)
        )

    }
}

@Composable
fun SearchResultsBody(
    modifier: Modifier = Modifier,
    state: HomeSavedSearchesUiState,
    onItemSelect: (Int) -> Unit = { },
    onSuggestionSelect: (SearchParameters) -> Unit = {},
    onRetry: () -> Unit = { },
    onChipSelect: (Int) -> Unit = {},
    onChipRemove: (Int) -> Unit = {}

) {
    // Holds the saved-search row's scroll position. It is kept apart from chipListState so that
    // scrolling one row never moves the other.
    val listState = rememberLazyListState()
    val chipListState: LazyListState = rememberLazyListState()
    // Keyed on isSearching, so the effect runs again only when that flag changes. When it turns
    // true, the result chips jump back to their first item, so a new result set does not open
    // part-way scrolled.
    LaunchedEffect(state.isSearching) {
        if (state.isSearching) chipListState.scrollToItem(0)
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Tapping the header calls onRetry. The padding comes after clickableNoIndication in the
        // chain, so the padded area around the icon and text is tappable as well.
        IconLabel(
            modifier = Modifier.clickableNoIndication { onRetry() }.padding(
                start = Dimens.horizontalPadding,
                top = Dimens.sectionSpacing,
                end = Dimens.itemSpacing,
                bottom = Dimens.itemSpacing
            ),
            icon = R.drawable.ic_search,
            text = stringResource(R.string.search_results_header)
        )
        LazyRow(
            modifier = Modifier,
            state = listState,
            contentPadding = PaddingValues(Dimens.horizontalPadding, Dimens.horizontalPadding),
            horizontalArrangement = Arrangement.spacedBy(Dimens.itemSpacing)
        ) {
            populateItems(state, onItemSelect)
        }
        Spacer(modifier = Modifier.height(Dimens.sectionSpacing))
        // The branch order sets priority: a running search hides any earlier error or results, and
        // an error hides the results. The empty message therefore shows only when neither is
        // present. Each non-result branch sits in a fixed 258dp box, so the section keeps a steady
        // height while the state changes.
        when {
            state.isSearching -> {
                Box(
                    modifier = Modifier.height(258.dp).fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    LoadingIndicator()
                }
            }

            state.searchError != null -> {
                val error = state.searchError
                if (error != null) {
                    // Builds the dialog title and message from the generic search-error string
                    // together with the specific error held in the state.
                    val errorTexts = rememberErrorTexts(stringResource(R.string.search_results_error), error)
                    Box(
                        modifier = Modifier.height(258.dp).fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        // A click on the dialog hands the current selectedId back to onItemSelect,
                        // so the caller can run that same saved search again.
                        renderMessageDialog(
                            title = errorTexts.title,
                            message = errorTexts.message,
                            onClick = { onItemSelect(state.selectedId) },
                        )
                    }
                }
            }

            state.results.items.isEmpty() -> {
                Box(
                    modifier = Modifier.height(258.dp),
                    contentAlignment = Alignment.Center
                ) {
                    ContentCardLayout(
                        title = stringResource(R.string.search_results_empty),
                        modifier = Modifier.padding(horizontal = Dimens.messagePadding)
                    )
                }
            }

            else -> {
                // Only the non-empty results case reaches here; the More card passes back the
                // parameters of the results on screen.
                ChipRow(
                    items = state.results.items,
                    itemsScrollState = chipListState,
                    compact = true,
                    header = state.results.hasMore,
                    onHeaderClick = { onSuggestionSelect(state.results.parameters) },
                    onItemClick = onChipSelect,
                    onItemLongClick = onChipRemove,
                )
            }
        }
    }
}

/**
 * Saved-search chips; a click is ignored while a search is running.
 */
private fun LazyListScope.populateItems(
    state: HomeSavedSearchesUiState,
    onItemSelect: (Int) -> Unit,
) {
    // Draws one chip per saved search, in list order. For example, with selectedId 3 only the item
    // whose id is 3 is drawn selected, and if no id matches, no chip is selected.
    items(state.items) { item ->
        val isSelected = state.selectedId == item.id
        SearchChip(
            name = item.name,
            selected = isSelected,
            onClick = { if (!state.isSearching) onItemSelect(item.id) }
        )
    }
}
