package se.talrorio.app.android.search.sheet

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ui.theme.Dimens
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import app.nav.ui.ResourceIds
import app.search.SearchViewModel
import app.textfield.ValidatedTextField
import app.ui.components.LabeledToggle
import app.catalog.AuctionSort
import app.categories2.CategoryPanel
import app.categories2.SortSelector
import app.search.ClosedSearchViewState
import app.search.SearchAction2
import app.search.SearchUiState
import app.ui.findCategoryById

/** The sorts of the ongoing search; a choice applies and closes the sheet. */
@Composable
fun SortSheetBody(state: SearchUiState, sheet: SortSheet) {
    SortSelector(
        alternatives = AuctionSort.activeSorts,
        initialSelection = state.parameters.sort,
        onSelect = {
            sheet.viewModel.dispatch(SearchAction2.SetSort(it))
            sheet.dismiss()
        },
        onDismiss = { sheet.dismiss() },
    )
}

/** The sorts of the closed search; a choice applies and closes the sheet. */
@Composable
fun SortAppBarContentBody(state: ClosedSearchViewState, sheet: ClosedSortSheet) {
    SortSelector(
        alternatives = AuctionSort.closedSorts,
        initialSelection = state.parameters.sort,
        onSelect = {
            sheet.viewModel.handleIntent(SearchAction2.SetSort(it))
            sheet.dismiss()
        },
        onDismiss = { sheet.dismiss() },
    )
}

/**
 * The category tree of the ongoing search: a picked category is counted, the apply button sets it
 * (and keeps it in the history) and closes the sheet.
 */
@Composable
fun CategorySheetContent(sheet: CategorySheet, selectedId: Int?, state: State<SearchUiState>) {
    val categories = state.value.categories
    CategoryPanel(
        state = categories,
        selected = selectedId?.let { findCategoryById(it, categories.nodes) },
        onSelect = { sheet.viewModel.dispatch(SearchAction2.GetCategoryResultCount(it?.id)) },
        onToggle = { node ->
            node?.let { sheet.viewModel.dispatch(SearchAction2.SaveCategoryToHistory(it.id)) }
            sheet.viewModel.dispatch(SearchAction2.SetCategory(node?.id))
            sheet.dismiss()
        },
        onAction = { sheet.dismiss() },
    )
}

/** The category tree of the closed search. */
@Composable
fun CategoryAppBarContentBody(
    categoryIdentifier: Int?,
    state: ClosedSearchViewState,
    pageIndex: Int,
    onPageIndexChange: (Int) -> Unit,
    sheet: ClosedCategorySheet,
) {
    CategoryPanel(
        state = state.categories,
        selected = categoryIdentifier?.let { findCategoryById(it, state.categories.nodes) },
        onSelect = { sheet.viewModel.handleIntent(SearchAction2.GetCategoryResultCount(it?.id)) },
        onToggle = { node ->
            sheet.viewModel.handleIntent(SearchAction2.SetCategory(node?.id))
            sheet.dismiss()
        },
        onAction = { sheet.dismiss() },
    )
}

/** Names the current search and saves it, with or without notifications. */
@Composable
fun SaveSearchBody(state: SearchUiState, viewModel: SearchViewModel) {
    var notify by remember { mutableStateOf(true) }
    LabeledToggle(text = stringResource(ResourceIds.notificationLabel), checked = notify, onValueChange = { notify = it })
    ValidatedTextField(
        initialName = state.parameters.text,
        enabled = true,
        onValid = { viewModel.dispatch(SearchAction2.SaveSearch(it, notify)) },
    )
}

/** The locations the search can be narrowed to; picking one sets it as the search's location. */
@Composable
fun LocationSheetBody(state: SearchUiState, viewModel: SearchViewModel) {
    Column {
        for (region in state.locations.list) {
            Text(
                region.name,
                Modifier.fillMaxWidth()
                    .clickable { viewModel.dispatch(SearchAction2.SetLocation(listOf(region.id.toString()), false)) }
                    .padding(Dimens.paddingMedium),
            )
        }
    }
}

/** The filters of the ongoing search; applied, they narrow the results and close the sheet. */
@Composable
fun FilterAppBarContentBody(state: SearchUiState, sheet: FilterSheet) {
    app.categories2.FilterDialog(
        initialSelection = state.parameters.filters,
        onApply = {
            sheet.viewModel.dispatch(SearchAction2.SetFilters(it))
            sheet.dismiss()
        },
        onDismiss = { sheet.dismiss() },
    )
}
