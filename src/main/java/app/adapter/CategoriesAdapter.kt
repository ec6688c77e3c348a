/*
 * Wraps the top-level categories array as CategoryDto.Categories and delegates each array element
 * to CategoryAdapter, in both reading and writing.
 */
package app.adapter

import app.model.CategoryDto
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object CategoriesAdapter : Adapter<CategoryDto.Categories> {
    private val responseNames = listOf("categories")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CategoryDto.Categories {
        var categories: List<CategoryDto.CategoryNodeDto?>? = null
        while (true) {
            when (reader.selectName(responseNames)) {
                // Elements may be null, but the array itself is not wrapped in nullable(), unlike
                // the bids chain in AuctionAdapter2.
                0 -> categories = CategoryAdapter.obj().nullable().list().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // categories!! throws when the key never appeared, so an empty object cannot yield
        // Categories. An empty array does, giving an empty list.
        return CategoryDto.Categories(
            categories = categories!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CategoryDto.Categories) {
        writer.name("categories")
        CategoryAdapter.obj().nullable().list().toJson(writer, customScalarAdapters, value.categories)
    }
}
