/*
 * Converts the top-level data object of a search response between JSON and SearchQuery.Data, which
 * holds only the products page. The page itself is parsed and written by ProductPageAdapter
 * wrapped with obj().nullable(). As a result, a JSON null for products yields null products rather
 * than an error.
 */
package app.adapter

import app.model.SearchQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ProductsDataAdapter: Adapter<SearchQuery.Data> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): SearchQuery.Data {
        var products: SearchQuery.Products? = null
        // A products field sent more than once keeps its last value.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> products = ProductPageAdapter.obj().nullable()
                    .fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        return SearchQuery.Data(
            products = products
        )
    }

/**
 * This list has a single entry, so index 0 in the when above always means products.
 */
private val RESPONSE_NAMES: List<String> = listOf("products")

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: SearchQuery.Data
    ) {
        writer.name("products")
        ProductPageAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.products)
    }
}
