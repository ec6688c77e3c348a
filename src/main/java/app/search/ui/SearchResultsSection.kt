package app.search.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.home.HomeSearchResult
import app.ui.modifiers.clickableArea
import ui.theme.Dimens
import se.talrorio.app.search.domain.SearchParameters

/**
 * Tapping the header and tapping More both send result.searchParameters to onParametersChange, so
 * the caller handles both as one action. The count is passed only when showCount is true, and null
 * means no count is shown.
 */
@Composable
fun SearchResults(
    modifier: Modifier = Modifier,
    header: String,
    showCount: Boolean = false,
    selectedIndex: Int,
    result: HomeSearchResult,
    onParametersChange: (SearchParameters) -> Unit = {},
    onItemClick: (Int) -> Unit = {},
    onSelectionChange: (Int) -> Unit = {},
){
    Column(modifier = modifier) {
        IconLabel(
            Modifier
                .clickableArea { onParametersChange(result.searchParameters) }
                .padding(
                    start = Dimens.medium(),
                    end = Dimens.endPadding(),
                    top = Dimens.topPadding(),
                    bottom = Dimens.bottomPadding()
                ),
            selectedIndex,
            text = header,
            count = if(showCount) result.totalCount else null,
        )
        // The More button is always requested here, and result.hasMore is passed alongside it as a
        // separate flag.
        ChipRow(
            items = result.items,
            showMoreButton = true,
            hasMore = result.hasMore,
            onItemClick = onItemClick,
            onSelectionChange = onSelectionChange,
            onMoreClick = { onParametersChange(result.searchParameters) },
        )
    }
}
