/*
 * Renders an item's bid history in a sheet fragment backed by an ItemDetailsViewModel scoped to
 * the item details back stack entry. The fragment builds a ComposeView, collects the view model's
 * state with lifecycle awareness and hands each new state to BidHistoryContent, and dismissing the
 * sheet dismisses the fragment.
 */
package se.talrorio.app.android.item.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import app.itemdetails.ItemDetailsViewModel
import androidx.navigation.fragment.findNavController
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.ui.sheet.BaseSheetFragment
import app.ui.sheet.showSheet
import se.talrorio.app.android.R
import ui.theme.ThemeContent

/**
 * Sheet showing the bid history of an item.
 */
class BidHistorySheet : BaseSheetFragment() {
    /**
     * Resolved lazily; getBackStackEntry throws if itemDetailsFragment is not on the back stack,
     * so the sheet must be opened from that destination.
     */
    private val viewModel by viewModel<ItemDetailsViewModel>(
        ownerProducer = { findNavController().getBackStackEntry(R.id.itemDetailsFragment) }
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ComposeView =
        ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                val state by viewModel.state.collectAsStateWithLifecycle()

                ThemeContent {
                    // Compose lookups of view models inside the sheet resolve against this
                    // fragment, not the shared back stack entry.
                    CompositionLocalProvider(LocalViewModelStoreOwner provides this@BidHistorySheet) {
                        showSheet(onDismiss = { dismiss() }) {
                            BidHistoryContent(state)
                        }
                    }
                }
            }
        }
}
