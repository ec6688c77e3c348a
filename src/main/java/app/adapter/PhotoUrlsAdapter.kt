/*
 * Converts an image entry with thumbnail, large image and video URLs between JSON and
 * ItemByIdQuery.Image. fromJson stores each selected key into one of three nullable strings and
 * builds the Image after the loop; toJson writes the keys in list order. ImageUrlsAdapter3 carries
 * the same keys for ItemByIdQuery.MainImage, so a key change meant for both types must be made in
 * both adapters.
 */
package app.adapter

import app.model.ItemByIdQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PhotoUrlsAdapter : Adapter<ItemByIdQuery.Image> {
    /**
     * The order of these names sets the index returned by selectName and must match the branches below.
     */
    private val RESPONSE_NAMES = listOf("imageUrlThumb", "imageUrlLarge", "videoUrl")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ItemByIdQuery.Image {
        // Starting from null means that an image with only imageUrlThumb, for example, comes out
        // with imageUrlLarge and videoUrl null.
        var imageUrlThumb: String? = null
        var imageUrlLarge: String? = null
        var videoUrl: String? = null
        
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> imageUrlThumb = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> imageUrlLarge = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                2 -> videoUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        
        return ItemByIdQuery.Image(
            imageUrlThumb = imageUrlThumb,
            imageUrlLarge = imageUrlLarge,
            videoUrl = videoUrl
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ItemByIdQuery.Image) {
        // Null values are written as JSON null rather than skipped.
        writer.name("imageUrlThumb")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.imageUrlThumb)
        writer.name("imageUrlLarge")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.imageUrlLarge)
        writer.name("videoUrl")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.videoUrl)
    }
}
