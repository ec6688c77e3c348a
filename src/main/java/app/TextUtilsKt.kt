/*
 * Extension helpers that normalise strings and turn a LocationSelection's regions into id lists by
 * filtering on Region subtype.
 */
package app

import app.catalog.Region
import app.search.LocationSelection
import app.util.toStableList

fun String.collapseWhitespace(): String {
    // Any whitespace run, tabs and newlines included, becomes one space, so " a \n b " gives "a
    // b".
    return replace("\\s+".toRegex(), " ").trim()
}

fun LocationSelection.toCountyIds(): List<Int> {
    return list.filterIsInstance<Region.County>().map { it.id }.toStableList()
}

fun LocationSelection.toMunicipalityIds(): List<Int> {
    return list.filterIsInstance<Region.Municipality>().map { it.id }.toStableList()
}

fun LocationSelection.toCountyIdsWithNeighbours(): List<Int>? {
    val items = list.filterIsInstance<Region.County>()
    return if (neighbouringCounties) {
        // Only the first county counts here, giving its id then its neighbourIds; with no county
        // selected the result is null, unlike the empty list below.
        items.firstOrNull()?.let { listOf(it.id).plus(it.neighbourIds) }
    } else {
        items.map { it.id }.toStableList()
    }
}

fun LocationSelection.hasSameContent(other: LocationSelection?): Boolean {
    if (this === other) return true
    if (other == null) return false
    // Order is ignored and containsAll is checked one way only, so duplicates let [A, A, B] match
    // [A, B, B].
    return this.list.size == other.list.size &&
            this.list.containsAll(other.list) &&
            this.neighbouringCounties == other.neighbouringCounties
}

fun String.parseDigitsToLong(): Long {
    return try {
        // Non-digits are dropped first, so "12 345 kr" gives 12345; no digits or a value past Long
        // range yields 0.
        filter { it.isDigit() }.toLong()
    } catch (_: NumberFormatException) {
        0L
    }
}

fun String?.nullIfBlank(): String? {
    return if (isNullOrBlank()) null else this
}
