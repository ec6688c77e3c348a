/*
 * Converts the main image object of a search result between JSON and SearchQuery.MainImage.
 * fromJson reads the two URL fields in any order, and toJson writes them back in a fixed order.
 * Neither method opens or closes the JSON object itself, so ProductSummaryAdapter wraps this
 * adapter with obj().
 */
package app.adapter

import app.model.SearchQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ProductImageAdapter: Adapter<SearchQuery.MainImage> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): SearchQuery.MainImage {
        var imageUrlThumb: String? = null
        var imageUrlLarge: String? = null
        // selectName gives the index of the next field in RESPONSE_NAMES, and any other result
        // ends the loop. A field that never arrives stays null.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> imageUrlThumb = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> imageUrlLarge = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        return SearchQuery.MainImage(
            imageUrlThumb = imageUrlThumb,
            imageUrlLarge = imageUrlLarge
        )
    }

    /**
     * Positions here must match the when branches above: index 0 fills imageUrlThumb and index 1
     * fills imageUrlLarge.
     */
    private val RESPONSE_NAMES: List<String> = listOf(
        "imageUrlThumb",
        "imageUrlLarge"
    )
    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: SearchQuery.MainImage
    ) {
        writer.name("imageUrlThumb")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.imageUrlThumb)
        writer.name("imageUrlLarge")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.imageUrlLarge)
    }
}
