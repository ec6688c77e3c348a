package se.talrorio.app.android.search.sheet

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ui.theme.Dimens
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import app.search.SearchViewModel
import app.categories2.ValidatedTextField
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import app.search.LocationSelection
import app.ui.list.ListItemRow
import app.ui.list.selectionRow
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
    // Only the active sorts are offered. The choice is dispatched before the sheet is dismissed,
    // and dismissing alone leaves the sort unchanged.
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
    // The closed search offers AuctionSort.closedSorts and sends the choice through handleIntent
    // rather than dispatch.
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
    // Reading state.value here makes this body recompose whenever the search state changes.
    val categories = state.value.categories
    // Picking a node only asks for its result count. Toggling keeps a non-null node in the
    // history, then sets the category and closes the sheet. A null node clears the category and is
    // kept nowhere.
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
    // Unlike the ongoing search, a toggle here is not kept in the category history.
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

/**
 * Names the current search (by default after its text, category or location) and saves it, with or
 * without notifications; the banner's close closes the sheet.
 */
@Composable
fun SaveSearchBody(state: SearchUiState, viewModel: SearchViewModel) {
    // Validation stays off until the first save, so the field is not flagged before the user has
    // tried to save. remember keeps the flag across recompositions.
    var saving by remember { mutableStateOf(false) }
    // With no back-dispatcher owner in the composition, back is null and done does nothing.
    val back = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    ValidatedTextField(
        parameters = state.parameters,
        enableValidation = saving,
        callback = { name, notify ->
            saving = true
            viewModel.dispatch(SearchAction2.SaveSearch(name, notify))
        },
        done = { back?.onBackPressed() },
    )
}

/**
 * The locations the search can be narrowed to: the previous choice first, then each place; a pick
 * sets it as the search's location.
 */
@Composable
fun LocationSheetBody(state: SearchUiState, viewModel: SearchViewModel) {
    // Region ids are sent as strings in the selection's order; ids 3 and 7 become ["3", "7"].
    val pick = { selection: LocationSelection ->
        viewModel.dispatch(SearchAction2.SetLocation(selection.list.map { it.id.toString() }, selection.neighbouringCounties))
    }
    Column {
        // The previous choice is shown only when there is one, and always above the regions.
        state.locations.previousSelection?.let { ListItemRow(item = it, onItemAction = pick) }
        for (region in state.locations.list) {
            // Each row picks its region alone, as a single-choice selection.
            selectionRow(
                Modifier.fillMaxWidth().padding(Dimens.paddingMedium),
                selected = listOf(region),
                multi = false,
                onClick = { pick(LocationSelection(listOf(region))) },
            )
        }
    }
}

/** The filters of the ongoing search; applied, they narrow the results and close the sheet. */
@Composable
fun FilterAppBarContentBody(state: SearchUiState, sheet: FilterSheet) {
    // Applying replaces the search's whole filter selection with the chosen one.
    app.categories2.FilterDialog(
        initialSelection = state.parameters.filters,
        onApply = {
            sheet.viewModel.dispatch(SearchAction2.SetFilters(it))
            sheet.dismiss()
        },
        onDismiss = { sheet.dismiss() },
    )
}
