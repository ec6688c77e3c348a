package app.model2

/**
 * The three category levels of an item, main to sub-sub, each as id and name. Any level may be
 * missing, so every field is nullable.
 */
data class CategoryLevels(
    val mainCategId: Int?,
    val mainCategName: String?,
    val subCategId: Int?,
    val subCategName: String?,
    val subSubCategId: Int?,
    val subSubCategName: String?
)
