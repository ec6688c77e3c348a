/*
 * Shows a bottom sheet that asks to delete all saved searches. It uses the view model scoped to
 * the activity, so the sheet reads the same state and events as other screens in that activity
 * that share it. User actions go to handleIntent. The sheet closes itself once the view model
 * reports that deleting all succeeded or failed.
 */
package se.talrorio.app.android.saved.searches.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.savedsearches.SavedSearchesEvent
import app.savedsearches.SavedSearchesViewModel
import app.ui.sheet.BaseSheetFragment
import app.ui.sheet.showSheet
import ui.theme.ThemeContent

class SSDeleteAllSheet : BaseSheetFragment() {

    private val viewModel: SavedSearchesViewModel by activityViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView {

        return ComposeView(requireContext()).apply {
            // The composition is released when the fragment's view lifecycle is destroyed, not
            // when the view detaches.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )

            setContent {
                val state by viewModel.state.collectAsStateWithLifecycle()

                // The key is a constant, so the collector starts once when the sheet enters
                // composition and stops when it leaves, not on each recomposition.
                LaunchedEffect(true) {
                    viewModel.events.collectLatest { event ->
                        when (event) {
                            is SavedSearchesEvent.AllDeleted, is SavedSearchesEvent.DeleteAllFailed -> {
                                // Success and failure both close the sheet, and this collector
                                // ignores every other event.
                                dismiss()
                            }

                            else -> Unit
                        }
                    }
                }

                ThemeContent {
                    // Composables that look up the back dispatcher get this sheet's own
                    // dispatcher, not the activity's.
                    CompositionLocalProvider(LocalOnBackPressedDispatcherOwner provides this@SSDeleteAllSheet) {
                        showSheet(
                            onDismiss = { dismiss() }
                        ) {
                            DeleteAllSheetBody(state, this@SSDeleteAllSheet, viewModel::handleIntent)
                        }
                    }
                }
            }
        }
    }
}
