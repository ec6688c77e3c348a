/*
 * A recursive category tree node; omitted fields default to no children or ancestors, no parent,
 * zero items and an empty slug.
 */
package app.catalog

data class CategoryNode(
    val id: Int,
    val name: String,
    val headline: String?,
    val children: List<CategoryNode> = listOf(),
    val ancestorIds: List<Int> = listOf(),
    val parentId: Int? = null,
    val level: Int,
    val itemCount: Int = 0,
    val icon: String?,
    val slug: String = ""
)
