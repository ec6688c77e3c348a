/*
 * Reads the ANTHESIS_URL config entry through the view model's configRepository when invoked.
 */
package app.itemdetails

import app.auction.repository.ConfigRepository

internal class AnthesisUrlLoader(private val it: ItemDetailsViewModel) {
    suspend operator fun invoke() = it.configRepository.get(ConfigRepository.ConfigKey.ANTHESIS_URL)
}
