/*
 * Presents the location picker as a sheet fragment whose Compose content renders LocationSheetBody
 * from the SearchViewModel state. On creation it dispatches RefreshLocations, and the Fragment
 * lifecycle runs that before the view is built. The view then observes the shared state and closes
 * itself through the showSheet callback.
 */
package se.talrorio.app.android.search.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.search.SearchAction2
import app.search.SearchViewModel
import app.ui.sheet.BaseSheetFragment
import app.ui.sheet.showSheet
import ui.theme.ThemeContent

class LocationSheet : BaseSheetFragment() {
    /**
     * Koin scopes this to the host activity, so the sheet shares one SearchViewModel instance and
     * its state with the other screens of that activity.
     */
    private val viewModel: SearchViewModel by activityViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ComposeView {
        return ComposeView(requireContext()).apply {
            // Disposes the composition only when the fragment's view lifecycle is destroyed, not
            // when the view detaches from the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Collection pauses while the lifecycle is below STARTED and resumes with the
                // latest state.
                val state = viewModel.state.collectAsStateWithLifecycle()
                ThemeContent {
                    // Makes the sheet fragment the back-dispatcher owner, so back handlers in the
                    // sheet content register with it.
                    CompositionLocalProvider(LocalOnBackPressedDispatcherOwner provides this@LocationSheet) {
                        showSheet({ dismiss() }) {
                            LocationSheetBody(state = state.value, viewModel = viewModel)
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every fragment creation, including recreation after a configuration change.
        viewModel.dispatch(SearchAction2.RefreshLocations)
    }
}
