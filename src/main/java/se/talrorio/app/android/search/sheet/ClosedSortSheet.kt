/*
 * Renders the sort content of the closed search flow in a Compose bottom sheet hosted by a
 * fragment. It reads state from the activity-scoped ClosedSearchViewModel and passes it, with the
 * fragment itself, to SortAppBarContentBody. Unlike the category sheet, it sends no action when
 * created.
 */
package se.talrorio.app.android.search.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.sheet.BaseSheetFragment
import app.ui.sheet.showSheet
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.search.ClosedSearchViewModel
import ui.theme.ThemeContent

class ClosedSortSheet() : BaseSheetFragment() {
    internal val viewModel: ClosedSearchViewModel by activityViewModel()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView {
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment's view lifecycle is destroyed, so it
            // ends together with the view.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                val state by viewModel.state.collectAsStateWithLifecycle()

                ThemeContent {
                    // The fragment is supplied as the back-press dispatcher owner, so back
                    // handlers inside the sheet content register with it rather than with the
                    // activity.
                    CompositionLocalProvider(LocalOnBackPressedDispatcherOwner provides (this@ClosedSortSheet)) {
                        // A hide request from the sheet calls dismiss on this fragment.
                        showSheet(onDismiss = { dismiss() }) {
                            SortAppBarContentBody(state, sheet = this@ClosedSortSheet)
                        }
                    }
                }
            }
        }
    }
}
