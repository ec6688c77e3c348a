/*
 * Chosen regions plus a neighbouring-counties flag, empty and off by default.
 */
package app.search

import app.catalog.Region

data class LocationSelection(
    val list: List<Region> = emptyList(),
    val neighbouringCounties: Boolean = false
)
