/*
 * Closed set of bid errors that a when-expression can match exhaustively; only TooLow carries a
 * value.
 */
package auction.ui

sealed class BidError {
    data class TooLow(val bid: Long) : BidError()
    data object Empty : BidError()
    data object NotHundreds : BidError()
}
