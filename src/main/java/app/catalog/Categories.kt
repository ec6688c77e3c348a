/*
 * Holds a total item count with the categories as a flat list and as a tree.
 */
package app.catalog

data class Categories(
    val totalItemCount: Int,
    val flat: List<Category>,
    val hierarchical: List<CategoryNode>,
)
