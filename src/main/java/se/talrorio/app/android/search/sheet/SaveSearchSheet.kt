/*
 * Presents the save-search sheet, which renders SaveSearchBody from the activity-scoped
 * SearchViewModel. It closes itself when the view model emits a Saved or SaveFailed effect. The
 * effect listener lives inside the composition, so it starts when the view's content is set. It is
 * cancelled when that composition is disposed. Any effect emitted while no composition exists is
 * not seen by this sheet. The sheet can also be closed through the showSheet callback.
 */
package se.talrorio.app.android.search.sheet

import android.view.LayoutInflater
import android.view.ViewGroup
import android.os.Bundle
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.search.SearchEffect
import app.search.SearchViewModel
import app.ui.sheet.BaseSheetFragment
import app.ui.sheet.showSheet
import ui.theme.ThemeContent

class SaveSearchSheet : BaseSheetFragment() {
    private val viewModel: SearchViewModel by activityViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ComposeView {
        return ComposeView(requireContext()).apply {
            // Ties disposal to the view lifecycle, which also cancels the effect listener below
            // when the view is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val state = viewModel.state.collectAsStateWithLifecycle()
                // Close the sheet once saving has finished, whether it succeeded or not
                LaunchedEffect(true) {
                    // The constant key true means this collector is launched once per composition.
                    // collectLatest cancels handling of an earlier effect when a newer one
                    // arrives, and any other SearchEffect type is ignored.
                    viewModel.effects.collectLatest { result ->
                        if (result is SearchEffect.Saved || result is SearchEffect.SaveFailed) dismiss()
                    }
                }
                ThemeContent {
                    // Makes this sheet the back-dispatcher owner for handlers registered inside
                    // SaveSearchBody.
                    CompositionLocalProvider(LocalOnBackPressedDispatcherOwner provides this@SaveSearchSheet) {
                        showSheet({ dismiss() }) {
                            SaveSearchBody(state = state.value, viewModel = viewModel)
                        }
                    }
                }
            }
        }
    }
}
