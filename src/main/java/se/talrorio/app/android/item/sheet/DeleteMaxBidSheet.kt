/*
 * Confirms deleting the user's max bid on an item by sending BidCommand.DeleteMaxBid to an
 * ItemDetailsViewModel scoped to the item details back stack entry. The outcome arrives through
 * the view model's events, and either success or failure dismisses the sheet. A second effect
 * watches the state and dismisses once the auction is closed. The content is also hidden in that
 * case, so no delete can be sent.
 */
package se.talrorio.app.android.item.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import app.itemdetails.AuctionEvent
import app.itemdetails.BidCommand
import app.itemdetails.ItemDetailsViewModel
import androidx.navigation.fragment.findNavController
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.ui.sheet.BaseSheetFragment
import app.ui.sheet.showSheet
import se.talrorio.app.android.R
import ui.theme.ThemeContent

class DeleteMaxBidSheet : BaseSheetFragment() {
  /**
   * Uses the same scoping as the item details screen; getBackStackEntry throws if that destination
   * is missing from the back stack.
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
      this.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

      this.setContent {
        val state by viewModel.state.collectAsStateWithLifecycle()

        // Closes the sheet once deleting the max bid has finished, whatever the outcome.
        LaunchedEffect(true) {
          // Keyed on a constant, so this collector starts once and runs until the composition
          // leaves, without restarting on recomposition.
          viewModel.events.collect { event ->
            when (event) {
              is AuctionEvent.MaxBidDeleteFailed -> {
                dismiss()
              }
              is AuctionEvent.MaxBidDeleteSuccess -> {
                dismiss()
              }
              else -> {
                /* no-op */
              }
            }
          }
        }

        // Dismisses whenever the auction is closed, re-checked each time the status, the max bid or the
        // login state changes, so the sheet never stays open for an auction that no longer takes
        // bids.
        LaunchedEffect(state.auction.closed, state.auction.userMaxBidAmount, state.userIsLoggedIn) {
          // Only closed decides; a max bid or login change while the auction is open re-runs the
          // effect and does nothing.
          if (state.auction.closed) {
            dismiss()
          }
        }

        ThemeContent {
          CompositionLocalProvider(LocalViewModelStoreOwner provides this@DeleteMaxBidSheet) {
            showSheet(
              onDismiss = { dismiss() },
              content = {
                if (!state.auction.closed) {
                  // Deleting only sends the intent; the sheet stays open until a result event
                  // arrives.
                  DeleteMaxBidContent(state = state, onDelete = { viewModel.handleIntent(BidCommand.DeleteMaxBid) })
                }
              },
            )
          }
        }
      }
    }
}
