/*
 * Converts the top-level data of SearchCountQuery. Its single field, products, is an optional
 * object that TotalCountAdapter reads and writes.
 */
package app.adapter

import app.model.SearchCountQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ProductsWrapperAdapter : Adapter<SearchCountQuery.Data> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SearchCountQuery.Data {
        var _products: SearchCountQuery.Products? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> _products = TotalCountAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Unlike the other top-level adapters here, this one has no !!. products is nullable, so a
        // missing key and a JSON null both leave it null, and Data is still built.
        return SearchCountQuery.Data(
            products = _products
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SearchCountQuery.Data) {
        writer.name("products")
        TotalCountAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.products)
    }

    private val RESPONSE_NAMES = listOf("products")
}
