/*
 * A flat category record that carries its ancestor ids, parent, level and root details inline.
 */
package app.catalog

data class Category(
    val id: Int,
    val name: String,
    val analyticsName: String,
    val headline: String?,
    val ancestorIds: List<Int>,
    val parentId: Int?,
    val parentName: String?,
    val level: Int,
    val rootId: Int,
    val rootIcon: String?,
    val slug: String
)
