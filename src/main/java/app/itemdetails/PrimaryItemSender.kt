/*
 * Emits an Overbid event with the first bid's bidder number and its money-formatted amount; when
 * there are no bids, nothing is emitted.
 */
package app.itemdetails

import app.model2.AuctionDetails

internal class PrimaryItemSender(private val it: AuctionDetails, private val viewModel: ItemDetailsViewModel) {
    suspend operator fun invoke() {
        val lead = it.bids.firstOrNull() ?: return

        val priceFormatter = viewModel.formatUseCases.money

        viewModel.events.emit(AuctionEvent.Overbid(
            bidderNumber = lead.bidderNumber,
            amount       = priceFormatter.formatPrice(lead.amount),
        ))
    }
}
