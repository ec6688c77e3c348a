/*
 * Shows the category choice as a bottom sheet built with Compose. In onCreate it asks the shared
 * activity-scoped SearchViewModel to refresh categories. The sheet then takes the currently
 * selected category id from that model's state and gives it to CategorySheetContent, wrapped in
 * showSheet with a dismiss callback.
 */
package se.talrorio.app.android.search.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import app.ui.sheet.BaseSheetFragment
import app.ui.sheet.showSheet
import app.search.SearchViewModel
import app.search.SearchAction2
import ui.theme.ThemeContent
import kotlin.LazyThreadSafetyMode

class CategorySheet : BaseSheetFragment() {

    // Resolved against the hosting activity's view model store
    @OptIn(KoinInternalApi::class)
    internal val viewModel: SearchViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val owner: ViewModelStoreOwner = requireActivity()
        val extras = (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: defaultViewModelCreationExtras
        resolveViewModel(SearchViewModel::class, owner.viewModelStore, null, extras, null, getKoinScope(), null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView =
        ComposeView(requireContext()).apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                // Unlike TextSearchFragment, this uses collectAsState, which keeps collecting no
                // matter what lifecycle state the view is in.
                val uiState = viewModel.state.collectAsState()
                // Null when no category is set in the parameters, which leaves the content with
                // nothing selected.
                val selectedId = uiState.value.parameters.category?.id

                ThemeContent {
                    // The sheet fragment acts as the back-press dispatcher owner, so back handlers
                    // inside the content register with this sheet and not with the activity.
                    CompositionLocalProvider(LocalOnBackPressedDispatcherOwner provides this@CategorySheet) {
                        // showSheet receives dismiss as a callback so the content can close the sheet
                        // itself.
                        showSheet({ this@CategorySheet.dismiss() }) {
                            CategorySheetContent(this@CategorySheet, selectedId, uiState)
                        }
                    }
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation of the fragment, including recreation after a configuration
        // change, and before the view exists. The refresh therefore starts before the first
        // composition reads the state.
        viewModel.dispatch(SearchAction2.RefreshCategories)
    }
}
