package app.model2

/**
 * Why a bid, or the start of a bid, is refused for this user.
 */
enum class BidBlockReason {
    /**
     * BANNED, TERMS, VAT_VALIDATION and USER_IS_SELLER have like-named refusals in BidResult.
     */
    BANNED,
    TERMS,
    MUST_VERIFY,
    VAT_VALIDATION,
    USER_IS_SELLER
}
