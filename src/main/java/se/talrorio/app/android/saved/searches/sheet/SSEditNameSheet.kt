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
import app.textfield.EditNameSheetArgs
import app.ui.sheet.SheetFragment
import app.ui.sheet.showSheet
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import ui.theme.ThemeContent

/**
 * Bottom sheet for renaming a saved search; it closes itself once the shared view model reports
 * the outcome.
 */
class SSEditNameSheet : SheetFragment() {
    private val sheetViewModel: EditNameSheetArgs by navArgs()
    /**
     * Activity-scoped, so a rename started here reaches the same view model that the list screen
     * observes.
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
                val state by deleteViewModel.state.collectAsStateWithLifecycle()

                // Dismiss the sheet when one of these events arrives
                LaunchedEffect (true) {
                    // Started once under the constant key; recomposition does not restart the
                    // collector or drop events.
                    deleteViewModel.events.collectLatest { event ->
                        when (event) {
                            is SavedSearchesEvent.Renamed -> {
                                S1()
                            }

                            is SavedSearchesEvent.RenameFailed -> {
                                // A failed rename closes the sheet the same way a successful one
                                // does.
                                S1()
                            }

                            else -> {

                            }
                        }
                    }
                }

                ThemeContent {
                    CompositionLocalProvider(c.c_2.a_5.b(this@SSEditNameSheet)) {
                        // A manual dismiss goes through the same S1 call as the event handlers.
                        showSheet(
                            onDismiss = {
                                S1()
                            }
                        ) {
                            SSEditNameSheetDialogBody(this@SSEditNameSheet, state)
                        }
                    }
                }
            }
        }
    }
}
