/*
 * Checks BidStatusFactory.buildBidStatus against fixed auction numbers: a minimum bid of 1 000, an
 * increment of 100 and a high bid of 900. Each test passes typed text through status. It then
 * casts the Result to pull out either the refusal error or the accepted confirmation state, so a
 * result of the other kind throws and fails the test.
 */
package app.rules

import app.AppConfig
import app.bid.BidDisplayType
import app.format.TimeStringFormatter
import app.format2.BidStatusFactory
import app.format2.PriceFormatter
import app.format2.TimeFormatter
import app.format2.TimestampFormatter
import app.model2.FormatUseCases
import app.outcome.Result
import app.util.AmountFormatter
import app.util.DateFormatter
import auction.ui.BidConfirmationUiState
import auction.ui.BidError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The bid status rules: what a typed bid is refused for, and which confirmation it gets. */
class BidRulesTest {
    /**
     * Only price formatting affects these results; the time formatter returns the same empty
     * duration text for any input.
     */
    private val factory = BidStatusFactory(
        FormatUseCases(
            PriceFormatter(AmountFormatter(), AppConfig("", "", "", "", "se", "SEK")),
            TimestampFormatter(DateFormatter()),
            TimeFormatter(object : TimeStringFormatter { override fun formatDuration(timeSeconds: Long) = "" })
        )
    )

    /**
     * minimumBid, bidIncrement and highBidForCalc are the same in every case; only the typed text
     * and the three flags vary.
     */
    private fun status(bid: String, autobid: Boolean = false, isMax: Boolean = false, leads: Boolean = false) =
        factory.buildBidStatus(bid, autobid, minimumBid = 1_000, bidIncrement = 100,
            highBidForCalc = 900, isMaxAutobid = isMax, isHighBidder = leads)

    /**
     * An accepted bid here throws ClassCastException on the cast, which fails the test.
     */
    private fun refusal(bid: String) = (status(bid) as Result.Failure).error

    private fun accepted(bid: String, autobid: Boolean = false, isMax: Boolean = false, leads: Boolean = false) =
        (status(bid, autobid, isMax, leads) as Result.Success<BidConfirmationUiState>).value

    @Test
    fun emptyBelowMinimumAndBrokenHundredsAreRefused() {
        assertEquals(BidError.Empty, refusal(""))
        // TooLow carries the typed amount, 900, not the 1 000 minimum.
        assertEquals(BidError.TooLow(900), refusal("900"))
        // The minimum is checked before the hundreds.
        assertEquals(BidError.TooLow(950), refusal("950"))
        // 1 050 clears the minimum but is not a whole hundred. The refusal is NotHundreds and not
        // Empty, so the grouping space and the kr suffix are read past.
        assertEquals(BidError.NotHundreds, refusal("1 050 kr"))
    }

    @Test
    fun manualBidsTellALargeRaiseAndTheLeadApart() {
        assertEquals(BidDisplayType.MANUAL, accepted("1 100").type)
        assertEquals(BidDisplayType.MANUAL_LEAD, accepted("1 100", leads = true).type)
        // Ten times the next step (900 + 100) is a large raise that must be typed again.
        val large = accepted("10 000")
        assertEquals(BidDisplayType.MANUAL_LARGE_RAISE, large.type)
        // 10 000 is exactly ten times the next step of 1 000, so the large-raise check already
        // holds at the factor of ten itself.
        assertTrue(large.requiresInput)
        assertEquals(BidDisplayType.MANUAL_LARGE_RAISE_LEAD, accepted("10 000", leads = true).type)
        // bidAmount.value holds the parsed number, 1 100, as a Long.
        assertEquals(1_100L, accepted("1 100").bidAmount.value)
    }

    @Test
    fun autobidsAreMaxBidsAndUpdateAnExistingOne() {
        val auto = accepted("1 100", autobid = true)
        assertEquals(BidDisplayType.AUTO, auto.type)
        // An autobid is flagged isMaxBid even when the bidder has no max autobid yet.
        assertTrue(auto.isMaxBid)
        assertEquals(BidDisplayType.AUTO_UPDATE, accepted("1 100", autobid = true, isMax = true).type)
        // For an existing max autobid, a large raise gives AUTO_LARGE_RAISE and not AUTO_UPDATE,
        // so the large-raise check takes precedence.
        assertEquals(BidDisplayType.AUTO_LARGE_RAISE, accepted("10 000", autobid = true, isMax = true).type)
    }
}
