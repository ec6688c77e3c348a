package app.model2

import app.model.auction.Bid

/**
 * The first bid is the leading one, so the user leads when it carries the user's bidder number. A
 * null bidder number (the user has not bid) never leads.
 */
fun isLeadingBidder(bids: List<Bid>, bidderNumber: Int?): Boolean =
    bidderNumber != null && bids.firstOrNull()?.bidderNumber == bidderNumber
