/*
 * Groups an auction's end state, bid figures and fee amounts into one serializable record.
 */
package app.bid

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails if any field is absent.
 */
@Serializable
@SerialName("se.talrorio.app.core.data.remote.rest.model.UserBidAuctionDto")
data class UserBidAuctionDto(
    val endDate: String,
    val ended: Boolean,
    val leadingBid: Long,
    val bidCount: Int,
    val reservationPriceReached: Boolean,
    val vatSetting: String,
    val bidStep: Long,
    val nextBidStep: Long,
    val auctionFee: Long,
    val auctionFeeIncVat: Long
)
