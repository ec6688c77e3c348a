/*
 * Reads the TERMS_URL config entry through the view model's configRepository when invoked.
 */
package app.itemdetails

import app.auction.repository.ConfigRepository

internal class TermsUrlLoader(private val it: ItemDetailsViewModel) {
    suspend operator fun invoke() = it.configRepository.get(ConfigRepository.ConfigKey.TERMS_URL)
}
