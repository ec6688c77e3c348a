package app.itemdetails

import app.auction.repository.ConnectionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

/**
 * Turns connection state changes into loading updates, user events and auction timer starts.
 */
private class EventHandlerCollector(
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
                        // Waits 500 ms before refreshing loading, then announces the reconnection.
                        delay(500)
                        this.it.updateLoading()
                        this.it.events.emit(AuctionEvent.NotifierReconnected)
                    }

                    is ConnectionState.Connect -> {
                        // Waits 500 ms before refreshing loading; a plain connect emits no event.
                        delay(500)
                        this.it.updateLoading()
                    }

                    is ConnectionState.Update -> {
                        // The update is applied first so the checks below read the new state.
                        this.it.handleUpdate(it.data)

                        val canBid = !this.it.state.value.isUserBanned() && !this.it.state.value.isUserTypeBlocked()
                        val dialogIsShowing = this.it.state.value.bidding.dialogState?.isOpen ?: false

                        // The timer starts only for a new bidder, with no pending bid, a user
                        // allowed to bid, and no open bid dialog.
                        if (it.newBidder && this.it.pendingBidAmount == null && canBid && !dialogIsShowing) {
                            this.it.startAuctionTimer()
                        }
                    }
                }
    }
}
