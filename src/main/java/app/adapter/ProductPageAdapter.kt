/*
 * Converts one page of product search results between JSON and SearchQuery.Products: paging
 * counters, a date string, a total and the list of items. Each item is handed to
 * ProductSummaryAdapter through obj().nullable().list(), so this adapter deals only with its own
 * scalar fields and the list wrapper. fromJson accepts fields in any order. toJson writes every
 * field, nulls included, in RESPONSE_NAMES order.
 */
package app.adapter

import app.model.SearchQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ProductPageAdapter : Adapter<SearchQuery.Products> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): SearchQuery.Products {
        var pageCount: Int? = null
        var pageSize: Int? = null
        var pageItemCount: Int? = null
        var dateTime: String? = null
        var totalCount: Int? = null
        var items: List<SearchQuery.Item?>? = null
        // The loop runs until selectName returns an index outside RESPONSE_NAMES. A field sent
        // twice keeps its last value.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> pageCount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                1 -> pageSize = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                2 -> pageItemCount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                3 -> dateTime = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                4 -> totalCount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                // List entries may be null, but each non-null entry must be a full item object.
                // For example, [null, {...}] gives a two-element list whose first element is null.
                5 -> items = ProductSummaryAdapter.obj().nullable().list()
                    .fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // items is the only required field here. If the response lacks it or sends null, the !!
        // throws NullPointerException and the whole page fails to parse.
        return SearchQuery.Products(
            pageCount = pageCount,
            pageSize = pageSize,
            pageItemCount = pageItemCount,
            dateTime = dateTime,
            totalCount = totalCount,
            items = items!!
        )
    }

    /**
     * The order of this list defines the indices the when above matches on. Inserting a name
     * shifts every later branch by one.
     */
    private val RESPONSE_NAMES: List<String> = listOf(
        "pageCount",
        "pageSize",
        "pageItemCount",
        "dateTime",
        "totalCount",
        "items"
    )

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: SearchQuery.Products
    ) {
        writer.name("pageCount")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.pageCount)
        writer.name("pageSize")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.pageSize)
        writer.name("pageItemCount")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.pageItemCount)
        writer.name("dateTime")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.dateTime)
        writer.name("totalCount")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.totalCount)
        writer.name("items")
        ProductSummaryAdapter.obj().nullable().list()
            .toJson(writer, customScalarAdapters, value.items)
    }
}
