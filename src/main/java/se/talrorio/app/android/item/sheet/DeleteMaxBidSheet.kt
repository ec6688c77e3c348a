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
import app.itemdetails.ItemDetailsViewModel
import nav.NavIds
import org.koin.androidx.navigation.koinNavGraphViewModel
import app.ui.sheet.SheetHost
import sheets.showSheet
import theme.ThemeContent

class DeleteMaxBidSheet : SheetHost() {
  /**
   * Scoped to the item details navigation graph, so this sheet shares its view model and state
   * with the other screens in that graph.
   */
  private val viewModel by koinNavGraphViewModel<ItemDetailsViewModel>(NavIds.itemDetails)

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): ComposeView =
    ComposeView(requireContext()).apply {
      this.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

      this.setContent {
        val state by viewModel.uiState.collectAsStateWithLifecycle()

        // Closes the sheet once deleting the max bid has finished, whatever the outcome.
        LaunchedEffect(true) {
          // Collects events for the whole time the sheet's content is composed; events other than
          // the two delete outcomes are ignored.
          viewModel.eventFlow.collect { event ->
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

        // Dismisses whenever bidding turns false, re-checked each time bidding, the max bid or the
        // login state changes, so the sheet never stays open for an auction that no longer takes
        // bids.
        LaunchedEffect(state.auction.bidding, state.auction.maxBid, state.isUserLoggedIn) {
          if (!state.auction.bidding) {
            dismiss()
          }
        }

        ThemeContent {
          CompositionLocalProvider(LocalViewModelStoreOwner provides this@DeleteMaxBidSheet) {
            showSheet(
              onDismiss = { dismiss() },
              content = {
                if (state.auction.bidding) {
                  DeleteMaxBidContent(state = state)
                }
              },
            )
          }
        }
      }
    }
}
