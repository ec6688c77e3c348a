package app.format2

import app.catalog.Category

/**
 * Linear scan: with duplicate ids, the first match in list order wins.
 */
object CategoryFormatter {
    /**
     * The category with the given id in a flat category list, or null when it is not there.
     */
    fun findCategory(id: Int, categories: List<Category>): Category? =
        categories.firstOrNull { it.id == id }
}
