/*
 * Shows the category content of the closed search flow in a Compose bottom sheet hosted by a
 * fragment. The fragment shares the activity-scoped ClosedSearchViewModel and asks it to refresh
 * categories when it is created. It then renders the view model's state through
 * CategoryAppBarContentBody. The body gets the selected category id, the state and a page index
 * held in the composition, and it reports page changes back through a callback.
 */
package se.talrorio.app.android.search.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.sheet.BaseSheetFragment
import app.ui.sheet.showSheet
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.search.ClosedSearchViewModel
import app.search.SearchAction2
import ui.theme.ThemeContent

class ClosedCategorySheet() : BaseSheetFragment() {
    /**
     * This comes from the activity's scope, so this sheet reads and writes the same instance as
     * the activity and any other sheet it hosts.
     */
    internal val viewModel: ClosedSearchViewModel by activityViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This runs on every fragment creation, including re-creation after a configuration
        // change, so the refresh is sent before the view is built.
        viewModel.handleIntent(SearchAction2.RefreshCategories)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView {
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                val state by viewModel.state.collectAsStateWithLifecycle()
                // This is null when the parameters hold no category, and the body receives that
                // null unchanged.
                val categoryIdentifier = state.parameters.category?.id
                // The page index starts at 0 on first composition; page changes stay local until
                // the body reports them.
                var pageIndex by remember {
                    mutableIntStateOf(0)
                }

                ThemeContent {
                    CompositionLocalProvider(LocalOnBackPressedDispatcherOwner provides (this@ClosedCategorySheet)) {
                        // A hide request from the sheet calls dismiss on this fragment.
                        showSheet(onDismiss = { dismiss() }) {
                            CategoryAppBarContentBody(
                                categoryIdentifier, state, pageIndex,
                                onPageIndexChange = { pageIndex = it },
                                sheet = this@ClosedCategorySheet
                            )
                        }
                    }
                }
            }
        }
    }
}
