package app.bid

import kotlinx.serialization.Serializable

/**
 * The three category levels of a product, main to sub-sub, each as id and name. Any level may be
 * missing.
 */
@Serializable
data class CategoryDto(
    val mainCategId: Int? = null,
    val mainCategName: String? = null,
    val subCategId: Int? = null,
    val subCategName: String? = null,
    val subSubCategId: Int? = null,
    val subSubCategName: String? = null
)
