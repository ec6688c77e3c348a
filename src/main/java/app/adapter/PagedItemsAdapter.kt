/*
 * Reads and writes one page of search results as AuctionSearchDto.Products: an optional total
 * count plus the items array, whose elements are handed to ProductSummaryAltAdapter. fromJson
 * fills both locals as their keys appear and then builds Products. toJson writes totalCount, then
 * items.
 */
package app.adapter

import app.model.AuctionSearchDto
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object PagedItemsAdapter : Adapter<AuctionSearchDto.Products> {
    private val responseNames = listOf("totalCount", "items")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AuctionSearchDto.Products {
        var totalCount: Int? = null
        var items: List<AuctionSearchDto.Item?>? = null
        loop@ while (true) {
            when (reader.selectName(responseNames)) {
                // totalCount may be null or missing. It is taken as given and not checked against
                // the number of items.
                0 -> totalCount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                // obj() wraps ProductSummaryAltAdapter for an object, nullable() allows a null entry, list()
                // reads an array of those; the list itself is not nullable.
                1 -> items = ProductSummaryAltAdapter.obj().nullable().list().fromJson(reader, customScalarAdapters)

                else -> break@loop
            }
        }
        // items!! makes the items key mandatory. {"totalCount":5} throws NullPointerException,
        // whereas {"items":[]} gives Products(null, emptyList).
        return AuctionSearchDto.Products(totalCount, items!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AuctionSearchDto.Products) {
        writer.name("totalCount")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.totalCount)
        writer.name("items")
        // Mirrors the reading chain, so null entries in items are written back as JSON null.
        ProductSummaryAltAdapter.obj().nullable().list().toJson(writer, customScalarAdapters, value.items)
    }
}
