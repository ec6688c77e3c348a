/*
 * Pairs auction items and their total count with a region level, a region list and a
 * neighbouring-counties flag.
 */
package app.search

import app.bid.AuctionSummary
import app.catalog.Region

data class ExtendedLocationResults(
    val type: RegionLevel,
    val items: List<AuctionSummary>,
    val totalItemCount: Int,

    val locations: List<Region>,
    val neighbouringCounties: Boolean
)
