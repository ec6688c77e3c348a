package se.talrorio.app.android.search.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.W_2
import app.ui.sheet.SheetFragment
import app.ui.sheet.SheetHost
import app.search.SearchViewModel
import app.search.SearchAction2
import b.j_2
import c.c_2
import theme.AppTheme
import U.x_2
import kotlin.LazyThreadSafetyMode

class CategorySheet : SheetFragment() {

    // Resolved against the hosting activity's view model store
    private val viewModel: SearchViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val owner: W_2 = requireActivity()
        val extras = (owner as? j_2)?.k() ?: defaultViewModelCreationExtras
        ia.a_2.c(SearchViewModel::class, owner.o(), null, extras, null, ga.a_2.a(this), null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView =
        ComposeView(requireContext()).apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.c_2.b
            )
            setContent {
                val uiState = I1.a_2.c(viewModel.uiState)
                // Only the id is taken from the current state value, and it is null when no
                // category is selected.
                val selectedId = uiState.value.categoryState.selectedCategory?.id

                AppTheme {
                    x_2.a(c_2.a_5.b(this@CategorySheet)) {
                        // SheetHost receives S1 as a callback so the content can close the sheet
                        // itself.
                        SheetHost({ this@CategorySheet.S1() }) {
                            CategorySheetContent(this@CategorySheet, selectedId, uiState)
                        }
                    }
                }
            }
        }

    override fun u0(savedInstanceState: Bundle?) {
        super.u0(savedInstanceState)
        // Categories are refreshed every time the sheet is created, through the activity-scoped
        // view model, so the search screen sharing it sees the same result.
        viewModel.dispatch(SearchAction2.RefreshCategories)
    }
}
