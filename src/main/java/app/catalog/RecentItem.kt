/*
 * A recent entry, either a category id or a query text, stamped with its creation time in epoch
 * seconds.
 */
package app.catalog

sealed class RecentItem {
    abstract val createdEpochSeconds: Long

    data class Category(
        override val createdEpochSeconds: Long,
        val id: Int
    ): RecentItem()

    data class Query(
        override val createdEpochSeconds: Long,
        val text: String
    ): RecentItem()
}
