/*
 * Reads the SUPPORT_PHONE config entry through the view model's configRepository when invoked.
 */
package app.itemdetails

import app.auction.repository.ConfigRepository

internal class SupportPhoneLoader(private val it: ItemDetailsViewModel) {
    suspend operator fun invoke() = it.configRepository.get(ConfigRepository.ConfigKey.SUPPORT_PHONE)
}
