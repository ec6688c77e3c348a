/*
 * Carries ten optional Boolean settings as a kotlinx-serializable data class.
 */
package app.bid

import kotlinx.serialization.Serializable

/**
 * Each flag defaults to null, so a key missing from decoded input stays null rather than false,
 * and null values are omitted on encoding unless encodeDefaults is enabled.
 */
@Serializable
data class UserSettingsDto(
    val pushBids: Boolean? = null,
    val pushFavorites: Boolean? = null,
    val pushSavedSearches: Boolean? = null,
    val mailSavedSearches: Boolean? = null,
    val mailInspiration: Boolean? = null,
    val mailAuctionEnding: Boolean? = null,
    val mailOverbid: Boolean? = null,
    val mailFavorites: Boolean? = null,
    val smsBids: Boolean? = null,
    val smsInspiration: Boolean? = null,
)
