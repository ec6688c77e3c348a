/*
 * Handles each emitted connection state against the view model. Disconnect and reconnect post
 * notifier events. Connect and reconnect refresh auction data with a countdown after a 500 ms
 * pause. Updates apply the new data and may start the auction timer. All work runs inside emit, so
 * each pause delays handling of the next state.
 */
package app.itemdetails

import app.auction.repository.ConnectionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

internal class EventHandlerCollector(
    private val it: ItemDetailsViewModel,
    private val scope: CoroutineScope,
) : FlowCollector<ConnectionState> {
    override suspend fun emit(value: ConnectionState) {
        handleEvent(value)
    }

    private suspend fun handleEvent(it: ConnectionState) {
                when (it) {
                    // Only notify while the collecting scope is still active
                    is ConnectionState.Disconnect -> {
                        if (!scope.isActive) return
                        this.it.events.emit(AuctionEvent.NotifierDisconnected)
                    }

                    is ConnectionState.Reconnect -> {
                        delay(500)
                        this.it.refreshAuctionData(withCountdown = true)
                        // The reconnect notice goes out only after the refresh has finished.
                        this.it.events.emit(AuctionEvent.NotifierReconnected)
                    }

                    is ConnectionState.Connect -> {
                        delay(500)
                        this.it.refreshAuctionData(withCountdown = true)
                    }

                    is ConnectionState.Update -> {
                        this.it.updateAuction(it.data)

                        val canBid = !this.it.mutableState.value.userIsBanned && !this.it.mutableState.value.userTypeBlocked
                        val dialogIsShowing = this.it.mutableState.value.bidding.dialogState != null

                        // Starts the timer only for a new bidder, and only while pendingBidAmount
                        // is null, the user is neither banned nor type-blocked, and no bid dialog
                        // is open.
                        if (it.newBidder && this.it.pendingBidAmount == null && canBid && !dialogIsShowing) {
                            this.it.startAuctionTimer()
                        }
                    }
                }
    }
}
