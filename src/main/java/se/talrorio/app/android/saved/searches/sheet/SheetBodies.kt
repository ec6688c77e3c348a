package se.talrorio.app.android.saved.searches.sheet

import androidx.compose.runtime.Composable
import app.savedsearches.SavedSearchAction
import app.savedsearches.SavedSearchesViewState
import app.textfield.DeleteSheet
import app.textfield.RenameSheet
import app.textfield.SSDeleteSheetArgs
import app.textfield.SSEditNameSheetArgs
import app.textfield.ValidatedTextField

/** Confirms deleting every saved search; the sheet closes on cancel. */
@Composable
fun DeleteAllSheetBody(
    state: SavedSearchesViewState,
    sheet: SSDeleteAllSheet,
    onAction: (SavedSearchAction) -> Unit,
) {
    // The sheet closes here only on cancel. Delete stays disabled while a delete-all is loading.
    DeleteSheet(
        enabled = !state.isLoadingDeleteAll,
        onDelete = { onAction(SavedSearchAction.DeleteAll) },
        onCancel = { sheet.dismiss() },
    )
}

/** Confirms deleting the saved search named in args. */
@Composable
fun SSDeleteSheetDialogBody(
    sheet: SSDeleteSheet,
    state: SavedSearchesViewState,
    args: SSDeleteSheetArgs,
    onAction: (SavedSearchAction) -> Unit,
) {
    // The sheet closes here only on cancel. Delete stays disabled while a single delete is
    // loading.
    DeleteSheet(
        enabled = !state.isLoadingDelete,
        onDelete = { onAction(SavedSearchAction.Delete(args.savedSearchId)) },
        onCancel = { sheet.dismiss() },
    )
}

/** Edits the name of the saved search in args, starting from its current name. */
@Composable
fun SSEditNameSheetDialogBody(
    sheet: SSEditNameSheet,
    state: SavedSearchesViewState,
    args: SSEditNameSheetArgs,
    onAction: (SavedSearchAction) -> Unit,
) {
    // A valid name is sent together with the saved search id from args. The click dismisses the
    // sheet.
    ValidatedTextField(
        initialName = args.currentName,
        enabled = !state.isLoadingUpdateName,
        onValid = { onAction(SavedSearchAction.UpdateName(args.savedSearchId, it)) },
        onClick = { sheet.dismiss() },
    )
}
