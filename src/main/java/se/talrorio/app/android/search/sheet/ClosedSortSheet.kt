package se.talrorio.app.android.search.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.q1_2
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import bottomsheet.BaseSheet
import bottomsheet.showSheet
import c.c_2
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.search.ClosedSearchViewModel
import theme.ThemeContent

/**
 * Bottom sheet for sort options, sharing the activity-scoped ClosedSearchViewModel with the other
 * closed search sheets.
 */
class ClosedSortSheet() : BaseSheet() {
    private val viewModel: ClosedSearchViewModel by activityViewModel()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView {
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(
                q1_2.c_2.b
            )
            setContent {
                // Collection follows the view lifecycle, so state updates stop while the sheet is
                // not at least started.
                val state by viewModel.state.collectAsStateWithLifecycle()

                ThemeContent {
                    CompositionLocalProvider(c_2.a_5.b(this@ClosedSortSheet)) {
                        // A hide request from the sheet calls S1 on this fragment.
                        showSheet(onHideRequest = { S1() }) {
                            SortAppBarContentBody(state, sheet = this@ClosedSortSheet)
                        }
                    }
                }
            }
        }
    }
}
