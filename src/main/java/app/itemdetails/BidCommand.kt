/*
 * Lists the commands the item-details bid code accepts as one closed set. Each command carries a
 * fixed commandName equal to its class name, except the Analytics subtypes, which all share
 * "Analytics".
 */
package app.itemdetails

sealed class BidCommand(val commandName: String) {

    data class Start(val id: Int) : BidCommand("Start")

    data object Stop : BidCommand("Stop")

    data class UpdateBidCalculation(val bid: String) : BidCommand("UpdateBidCalculation")

    data class ValidateBid(val bid: String, val maxBid: Boolean) : BidCommand("ValidateBid")

    data object StartBid : BidCommand("StartBid")

    /**
     * Input is nullable here, while the other string-carrying commands take non-null bids.
     */
    data class ConfirmBid(val input: String?) : BidCommand("ConfirmBid")

    data object CancelBid : BidCommand("CancelBid")

    data object DeleteMaxBid : BidCommand("DeleteMaxBid")

    data object GetNordeaUrl : BidCommand("GetNordeaUrl")

    data class ToggleFavorite(val id: Int) : BidCommand("ToggleFavorite")

    sealed class Analytics : BidCommand("Analytics") {
        data object ShowBidHistory : Analytics()
        data object DeleteMaxBidStart : Analytics()
        data object Share : Analytics()
    }
}
