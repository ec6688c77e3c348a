/*
 * Renders the filter content of the search flow in a Compose bottom sheet hosted by a fragment.
 * Unlike the closed-search sheets, it uses the activity-scoped SearchViewModel, collecting its
 * state and handing it with the fragment to FilterAppBarContentBody.
 */
package se.talrorio.app.android.search.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.sheet.BaseSheetFragment as BaseSheet
import app.ui.sheet.showSheet
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.search.SearchViewModel
import ui.theme.ThemeContent

class FilterSheet() : BaseSheet() {
    /**
     * This is shared through the activity's scope, so changes made from this sheet land in the
     * same instance the activity uses.
     */
    internal val viewModel: SearchViewModel by activityViewModel()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView {
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                // State is collected only while the lifecycle is at least STARTED, and between
                // those times the last value stays in place.
                val state by viewModel.state.collectAsStateWithLifecycle()

                ThemeContent {
                    CompositionLocalProvider(LocalOnBackPressedDispatcherOwner provides this@FilterSheet) {
                        // A hide request from the sheet calls dismiss on this fragment.
                        showSheet(onDismiss = { dismiss() }) {
                            FilterAppBarContentBody(state, sheet = this@FilterSheet)
                        }
                    }
                }
            }
        }
    }
}
