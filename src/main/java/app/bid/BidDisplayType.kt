package app.bid

/**
 * Which confirmation a bid gets. The manual types cover each combination of a large raise and the
 * user already leading; the auto types are a new max bid, an update of an existing max bid, and a
 * large raise.
 */
enum class BidDisplayType {
    /**
     * MANUAL is a plain bid with neither a large raise nor the lead.
     */
    MANUAL,
    MANUAL_LEAD,
    MANUAL_LARGE_RAISE,
    MANUAL_LARGE_RAISE_LEAD,
    AUTO,
    AUTO_UPDATE,
    AUTO_LARGE_RAISE
}
