/*
 * Reads the SUPPORT_PHONE_INTERNATIONAL config entry through the view model's configRepository
 * when invoked.
 */
package app.itemdetails

import app.auction.repository.ConfigRepository

internal class SupportPhoneInternationalLoader(private val it: ItemDetailsViewModel) {
    suspend operator fun invoke() = it.configRepository.get(ConfigRepository.ConfigKey.SUPPORT_PHONE_INTERNATIONAL)
}
