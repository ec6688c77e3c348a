/*
 * Hosts a Compose bottom sheet for renaming a saved search and closes it when the view model
 * reports the result. Its navigation arguments and the activity-scoped SavedSearchesViewModel feed
 * SSEditNameSheetDialogBody, which sends user actions to handleIntent. Results come back on the
 * events flow, where NameUpdated or Error dismisses the fragment and any other event is ignored.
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
import app.textfield.SSEditNameSheetArgs
import app.ui.sheet.BaseSheetFragment
import app.ui.sheet.showSheet
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import ui.theme.ThemeContent

class SSEditNameSheet : BaseSheetFragment() {
    private val sheetViewModel: SSEditNameSheetArgs by navArgs()
    /**
     * Scoped to the activity through Koin, so this sheet shares one instance, and its state, with
     * other fragments of the same activity.
     */
    private val deleteViewModel: SavedSearchesViewModel by activityViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView {

        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )

            setContent {
                // Collected with lifecycle awareness, so updates pause while the view is below
                // STARTED and each new state recomposes the body.
                val state by deleteViewModel.state.collectAsStateWithLifecycle()

                // Dismiss the sheet when one of these events arrives
                LaunchedEffect (true) {
                    deleteViewModel.events.collectLatest { event ->
                        when (event) {
                            is SavedSearchesEvent.NameUpdated -> {
                                dismiss()
                            }

                            is SavedSearchesEvent.Error -> {
                                dismiss()
                            }

                            else -> {

                            }
                        }
                    }
                }

                ThemeContent {
                    // Supplies this fragment as the back-press dispatcher owner, so back handling
                    // inside the sheet content goes through the fragment.
                    CompositionLocalProvider(LocalOnBackPressedDispatcherOwner provides this@SSEditNameSheet) {
                        // Closing the sheet from its own UI also dismisses the hosting fragment.
                        showSheet(
                            onDismiss = {
                                dismiss()
                            }
                        ) {
                            SSEditNameSheetDialogBody(this@SSEditNameSheet, state, sheetViewModel, deleteViewModel::handleIntent)
                        }
                    }
                }
            }
        }
    }
}
