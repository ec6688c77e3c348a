package app.util

/**
 * A read-only copy, so later changes to the source collection don't reach the returned list.
 */
fun <T> Iterable<T>.toStableList(): List<T> = toList()
