package se.talrorio.app.android.saved.searches.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.q1_2
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.navArgs
import app.savedsearches.SavedSearchesEvent
import app.savedsearches.SavedSearchesViewModel
import app.textfield.DeleteSheetArgs
import app.ui.sheet.SheetFragment
import app.ui.sheet.showSheet
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import ui.theme.ThemeContent

/**
 * Bottom sheet that confirms deleting a saved search and closes itself once the shared view model
 * reports the outcome.
 */
class SSDeleteSheet : SheetFragment() {
    private val sheetViewModel: DeleteSheetArgs by navArgs()
    /**
     * Scoped to the activity, so the sheet sees the same state and events as the screen that
     * opened it.
     */
    private val deleteViewModel: SavedSearchesViewModel by activityViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView {

        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(
                q1_2.c_2.b
            )

            setContent {
                // The lifecycle-aware collector stops reading state while the fragment is below
                // the started state.
                val state by deleteViewModel.state.collectAsStateWithLifecycle()

                // Dismiss the sheet when one of these events arrives
                LaunchedEffect (true) {
                    // collectLatest keeps listening for as long as the composition lives; the true
                    // key starts this collector once and never restarts it on recomposition.
                    deleteViewModel.events.collectLatest { event ->
                        when (event) {
                            is SavedSearchesEvent.Deleted -> {
                                S1()
                            }

                            is SavedSearchesEvent.DeleteFailed -> {
                                // A failed delete also closes the sheet, so the user is never left
                                // waiting on a request that has ended.
                                S1()
                            }

                            else -> {

                            }
                        }
                    }
                }

                ThemeContent {
                    CompositionLocalProvider(c.c_2.a_5.b(this@SSDeleteSheet)) {
                        // Closing the sheet by hand goes through the same S1 call as the event
                        // handlers.
                        showSheet(
                            onDismiss = {
                                S1()
                            }
                        ) {
                            SSDeleteSheetDialogBody(this@SSDeleteSheet, state)
                        }
                    }
                }
            }
        }
    }
}
