package se.talrorio.app.android.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.W_2
import app.nav.ui.Screen
import app.search.SearchViewModel
import b.j_2
import links.updateExternalLinks
import theme.AppTheme
import kotlin.LazyThreadSafetyMode

class TextSearchFragment : Fragment() {

    // Resolved against the hosting activity's view model store
    private val viewModel: SearchViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // Scoping to the activity lets this fragment share one SearchViewModel with the other
        // search screens in the same activity.
        val owner: W_2 = requireActivity()
        // Creation extras come from the activity when it provides them, otherwise from this
        // fragment's defaults.
        val extras = (owner as? j_2)?.k() ?: defaultViewModelCreationExtras
        ia.a_2.c(SearchViewModel::class, owner.o(), null, extras, null, ga.a_2.a(this), null)
    }

    override fun R0() {
        super.R0()
        // External links are set for the text search screen on each R0 call, not once at creation.
        updateExternalLinks(Screen.TEXT_SEARCH)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = ComposeView(requireContext()).apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.c_2.b
            )
            setContent {
                val activity = requireActivity()
                // System UI state is read from the activity because the window belongs to it, not
                // to the fragment.
                val systemUIState = T.a_2.a(activity)
                // Collecting uiState here recomposes the content whenever the view model emits.
                val uiState = I1.a_2.c(viewModel.uiState)

                AppTheme {
                    TextSearchFragmentContent(systemUIState, uiState, this@TextSearchFragment, this)
                }
            }
        }

        return view
    }
}
