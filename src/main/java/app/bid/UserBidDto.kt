package app.bid

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// 사용자 입찰 정보
@Serializable
data class UserBidDto(
    val bidderNumber: Int,   // user auction corresponding bidder number (입찰자 번호)
    val favorite: Boolean,    // user auction favorite state (즐겨찾기 상태)
    @SerialName("maxbid")
    val maxBid: Long?,            // bid maximum value (입찰 최대 금액)
    val currentBid: Long,     // current bid (입찰가)
    val highestBidder: Boolean,  // If true, highest bidder (최고가 입찰 유무)
    val auction: UserBidAuctionDto,
    val product: UserBidProductDto
)
