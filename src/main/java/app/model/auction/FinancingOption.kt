/*
 * Picks a financing choice: a fixed singleton option, or None, which carries a financing mail
 * string.
 */
package app.model.auction

sealed class FinancingOption {

    data object Nordea : FinancingOption()

    data class None(val financingMail: String) : FinancingOption()

}
