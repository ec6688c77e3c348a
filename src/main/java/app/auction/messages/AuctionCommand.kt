/*
 * Defines the closed set of commands the auction logic accepts. Each command carries a fixed
 * label, and because the hierarchy is sealed, a when over it can be exhaustive.
 */
package app.auction.messages

sealed class AuctionCommand(val label: String) {
    data object Start : AuctionCommand("Start")

    data object Stop : AuctionCommand("Stop")

    data class ValidateBid(val bid: String, val maxBid: Boolean) : AuctionCommand("ValidateBid")

    data class UpdateBidCalculation(val bid: String) : AuctionCommand("UpdateBidCalculation")

    data class ConfirmBid(val input: String?) : AuctionCommand("ConfirmBid")

    data class StartBid(val id: Int) : AuctionCommand("StartBid")

    data class DeleteMaxBid(val id: Int) : AuctionCommand("DeleteMaxBid")

    data object CancelBid : AuctionCommand("CancelBid")

    data object GetPurchaseHistoryUrl : AuctionCommand("GetPurchaseHistoryUrl")

    data class ToggleFavorite(val id: Int) : AuctionCommand("ToggleFavorite")

    /**
     * Every analytics subtype gets the same label, "Analytics", so the label cannot tell them
     * apart; match on the type instead.
     */
    sealed class AnalyticsCommand : AuctionCommand("Analytics") {
        data class DeleteMaxBidStart(val id: Int) : AnalyticsCommand()
    }
}
