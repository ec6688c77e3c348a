/*
 * Turns a typed bid into four formatted money figures: the bid, the bid plus VAT, the VAT alone,
 * and the bid plus VAT plus the fee.
 */
package app.format2

import app.bid.BidSuggestion
import app.util.applyVat
import app.model2.FormatUseCases
import app.model2.Percentage
import app.parseDigitsToLong

class BidPriceFormatter(private val formatUseCases: FormatUseCases) {
    fun buildBidSuggestion(bid: String, fee: Long, vat: Percentage): BidSuggestion {
        val bidInCents = bid.parseDigitsToLong()
        // VAT is computed once from the parsed amount and reused, so the with-VAT and total
        // figures share the same VAT value.
        val vatInCents = applyVat(bidInCents, vat)
        val withVat = bidInCents + vatInCents
        val bidAmount = formatUseCases.money.formatPrice(bidInCents)
        val withVatAmount = formatUseCases.money.formatPrice(withVat)
        val vatAmount = formatUseCases.money.formatPrice(vatInCents)
        // The fee is added after VAT, so no VAT is charged on it.
        val totalAmount = formatUseCases.money.formatPrice(withVat + fee)
        return BidSuggestion(bidAmount, withVatAmount, vatAmount, totalAmount)
    }
}
