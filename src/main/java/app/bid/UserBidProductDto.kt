package app.bid

import kotlinx.serialization.Serializable

/**
 * Product nested in UserBidDto; no field has a default, so any missing key fails decoding.
 */
@Serializable
data class UserBidProductDto(
    val id: Int,               // product id (상품 아이디)
    val name: String,          // product name (상품 이름)
    val thumbnail: String,     // product thumbnail (상품 썸네일)
    val bankruptcy: Boolean,   // product bankruptcy state (상품 파산 상태)
    val category: CategoryDto,   // product category (상품 카테고리)
    val location: LocationDto    // product location (상품 위치)
)
