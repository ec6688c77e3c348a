/*
 * Shows the text search screen as Compose content inside a plain Fragment. It shares the
 * activity-scoped SearchViewModel with the other search screens and feeds that model's state,
 * together with the window size class, into TextSearchFragmentContent.
 */
package se.talrorio.app.android.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import se.talrorio.app.android.R
import app.search.SearchViewModel
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import app.extensions.setStatusBarColor
import ui.theme.ThemeContent
import kotlin.LazyThreadSafetyMode
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

class TextSearchFragment : Fragment() {

    // Resolved against the hosting activity's view model store
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    private val viewModel: SearchViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val owner: ViewModelStoreOwner = requireActivity()
        // Uses the activity's creation extras when the activity supplies a default factory, and
        // otherwise falls back to this fragment's own extras.
        val extras = (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: defaultViewModelCreationExtras
        resolveViewModel(SearchViewModel::class, owner.viewModelStore, null, extras, null, getKoinScope(), null)
    }

    override fun onResume() {
        super.onResume()
        // The status bar is set for the text search screen on each resume, not once at creation.
        setStatusBarColor(R.color.status_bar_background, true)
    }

    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment's view lifecycle is destroyed, not
            // when the view is detached, so it survives brief detaches.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                val activity = requireActivity()
                // Recomputed from the activity whenever the configuration changes, so the layout
                // follows the current window size.
                val systemUIState = calculateWindowSizeClass(activity)
                // Stops collecting while the view lifecycle is below STARTED, which avoids updates
                // while the screen is in the background.
                val uiState = viewModel.state.collectAsStateWithLifecycle()

                ThemeContent {
                    // Both the fragment and the ComposeView are passed down, so the content can
                    // use either one as its host.
                    TextSearchFragmentContent(systemUIState, uiState, this@TextSearchFragment, this)
                }
            }
        }

        return view
    }
}
