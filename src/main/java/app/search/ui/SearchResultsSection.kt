package app.search.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.home.HomeSearchResult
import app.extensions.clickableNoIndication
import ui.theme.Dimens
import se.talrorio.app.search.domain.SearchParameters

/**
 * Tapping the header and tapping More both send result.parameters to onParametersChange, so
 * the caller handles both as one action. The count is passed only when showCount is true, and null
 * means no count is shown.
 */
@Composable
fun SearchResults(
    modifier: Modifier = Modifier,
    header: String,
    showCount: Boolean = false,
    icon: Int,
    result: HomeSearchResult,
    onParametersChange: (SearchParameters) -> Unit = {},
    onItemClick: (Int) -> Unit = {},
    onSelectionChange: (Int) -> Unit = {},
){
    Column(modifier = modifier) {
        IconLabel(
            Modifier
                .clickableNoIndication { onParametersChange(result.parameters) }
                .padding(
                    start = Dimens.medium,
                    end = Dimens.endPadding,
                    top = Dimens.topPadding,
                    bottom = Dimens.bottomPadding
                ),
            icon,
            text = header,
            count = if(showCount) result.totalCount else null,
        )
        // The More card is always shown at the end of the row, whether or not result.hasMore.
        ChipRow(
            items = result.items,
            header = true,
            onItemClick = onItemClick,
            onItemLongClick = onSelectionChange,
            onHeaderClick = { onParametersChange(result.parameters) },
        )
    }
}
