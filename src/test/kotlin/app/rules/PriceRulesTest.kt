/*
 * Checks price text and VAT arithmetic through PriceFormatter, applyVat and BidPriceFormatter. All
 * three share one config that ends in "se" and "SEK" and one FormatUseCases, so the bid suggestion
 * is formatted with the same rules as a plain price.
 */
package app.rules

import app.AppConfig
import app.format.TimeStringFormatter
import app.format2.BidPriceFormatter
import app.format2.PriceFormatter
import app.format2.TimeFormatter
import app.format2.TimestampFormatter
import app.model2.FormatUseCases
import app.model2.Percentage
import app.util.AmountFormatter
import app.util.DateFormatter
import app.util.applyVat
import org.junit.Assert.assertEquals
import org.junit.Test

/** Prices: thousands grouping, the currency code, VAT and the fee in a bid suggestion. */
class PriceRulesTest {
    private val config = AppConfig("", "", "http://127.0.0.1/", "http://127.0.0.1/", "se", "SEK")
    private val prices = PriceFormatter(AmountFormatter(), config)
    private val formatUseCases = FormatUseCases(
        prices, TimestampFormatter(DateFormatter()), TimeFormatter(object : TimeStringFormatter { override fun formatDuration(timeSeconds: Long) = "" })
    )

    @Test
    fun amountsAreGroupedByThousandsWithTheCurrencyOnlyForCents() {
        assertEquals("1 370 000", AmountFormatter().formatWithSpaces(1_370_000))
        // With isCents left at its default, the SEK code is added. With isCents = false, as below,
        // the amount is grouped only.
        assertEquals("1 370 000 SEK", prices.formatPrice(1_370_000).formatted)
        assertEquals("999", prices.formatPrice(999, isCents = false).formatted)
        assertEquals(1_370_000L, prices.formatPrice(1_370_000).value)
    }

    @Test
    fun vatIsAQuarterTruncatedAndNothingForExemptRates() {
        // 25 % of 10 is 2.5, which is truncated to 2.
        assertEquals(2L, applyVat(10, Percentage.PERCENT_25))
        assertEquals(0L, applyVat(10_000, Percentage.NONE))
        // VMB, like NONE, adds no VAT even on 10 000.
        assertEquals(0L, applyVat(10_000, Percentage.VMB))
    }

    @Test
    fun bidSuggestionAddsTheFeeAfterVat() {
        // Traced: a bid of 10 000 and 25 % VAT of 2 500 give 12 500 with VAT; adding the fee of
        // 500 gives a total of 13 000.
        val suggestion = BidPriceFormatter(formatUseCases).buildBidSuggestion("10 000 kr", 500, Percentage.PERCENT_25)
        assertEquals(10_000L, suggestion.bidAmount.value)
        assertEquals(12_500L, suggestion.withVatAmount.value)
        assertEquals(2_500L, suggestion.vatAmount.value)
        assertEquals("13 000 SEK", suggestion.totalAmount.formatted)
    }
}
