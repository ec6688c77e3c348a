package app.model2

/**
 * VAT setting of an auction. Only PERCENT_25 adds VAT; NONE and VMB (margin scheme) add none.
 * Callers match on all three constants without an else branch, so adding one breaks them.
 */
enum class Percentage {
    /**
     * With 25 percent added, a bid of 1000 comes to 1250 including VAT.
     */
    PERCENT_25,
    NONE,
    VMB
}
