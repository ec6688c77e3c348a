/*
 * Converts the products object of SearchCountQuery, which holds one optional integer, totalCount.
 * A missing key or a JSON null leaves totalCount null, so an empty object {} gives
 * Products(totalCount = null). ProductsWrapperAdapter reaches this adapter through
 * obj().nullable().
 */
package app.adapter

import app.model.SearchCountQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TotalCountAdapter : Adapter<SearchCountQuery.Products> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SearchCountQuery.Products {
        var _totalCount: Int? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // NullableIntAdapter is the adapter used for every optional integer in these files.
                0 -> _totalCount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // There is no !! here, unlike in the adapters with required fields, so an absent count
        // never causes an exception.
        return SearchCountQuery.Products(
            totalCount = _totalCount
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SearchCountQuery.Products) {
        // A null totalCount is written as JSON null, so the key is always present in the output.
        writer.name("totalCount")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.totalCount)
    }

    private val RESPONSE_NAMES = listOf("totalCount")
}
