/*
 * Signals Connect, Disconnect or Reconnect, or an Update carrying an id, AuctionDetails and
 * newBidder flag.
 */
package app.auction.repository

import app.model2.AuctionDetails

sealed class ConnectionState {
    data object Connect : ConnectionState()
    data object Disconnect : ConnectionState()
    data object Reconnect : ConnectionState()
    data class Update(val id: Int, val data: AuctionDetails, val newBidder: Boolean) : ConnectionState()
}
