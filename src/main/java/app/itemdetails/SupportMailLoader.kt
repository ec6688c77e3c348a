/*
 * Reads the SUPPORT_MAIL config entry through the view model's configRepository when invoked.
 */
package app.itemdetails

import app.auction.repository.ConfigRepository

internal class SupportMailLoader(private val it: ItemDetailsViewModel) {
    suspend operator fun invoke() = it.configRepository.get(ConfigRepository.ConfigKey.SUPPORT_MAIL)
}
