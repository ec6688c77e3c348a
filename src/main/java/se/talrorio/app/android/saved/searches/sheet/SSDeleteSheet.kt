/*
 * Shows a Compose bottom sheet for deleting a saved search and closes it once the outcome is
 * reported. The fragment reads its navigation arguments and shares the activity-scoped
 * SavedSearchesViewModel, so its state and events are the same ones other fragments of that
 * activity see. User actions in the body go to handleIntent, and the view model answers through
 * its events flow, where a Deleted or DeleteFailed event dismisses the fragment.
 */
package se.talrorio.app.android.saved.searches.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.navArgs
import app.savedsearches.SavedSearchesEvent
import app.savedsearches.SavedSearchesViewModel
import app.textfield.SSDeleteSheetArgs
import app.ui.sheet.BaseSheetFragment
import app.ui.sheet.showSheet
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import ui.theme.ThemeContent

class SSDeleteSheet : BaseSheetFragment() {
    /**
     * Arguments passed to this destination by the navigation graph, handed unchanged to the dialog
     * body.
     */
    private val sheetViewModel: SSDeleteSheetArgs by navArgs()
    private val deleteViewModel: SavedSearchesViewModel by activityViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView {

        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, so it is
            // released together with the view.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )

            setContent {
                val state by deleteViewModel.state.collectAsStateWithLifecycle()

                // Dismiss the sheet when one of these events arrives
                LaunchedEffect (true) {
                    // The constant key starts this collector once, when the content enters
                    // composition, and keeps it running through recompositions. collectLatest
                    // cancels handling of an earlier event if a newer one arrives. Events other
                    // than the two below leave the sheet open.
                    deleteViewModel.events.collectLatest { event ->
                        when (event) {
                            is SavedSearchesEvent.Deleted -> {
                                dismiss()
                            }

                            is SavedSearchesEvent.DeleteFailed -> {
                                dismiss()
                            }

                            else -> {

                            }
                        }
                    }
                }

                ThemeContent {
                    CompositionLocalProvider(LocalOnBackPressedDispatcherOwner provides this@SSDeleteSheet) {
                        showSheet(
                            onDismiss = {
                                dismiss()
                            }
                        ) {
                            SSDeleteSheetDialogBody(this@SSDeleteSheet, state, sheetViewModel, deleteViewModel::handleIntent)
                        }
                    }
                }
            }
        }
    }
}
