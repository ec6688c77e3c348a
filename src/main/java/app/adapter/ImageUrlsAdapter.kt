/*
 * Converts the mainImage object of a product between JSON and ItemsByIdsQuery.MainImage, which
 * holds a thumbnail URL string and a large URL string. Both fields are optional: a missing key
 * leaves its field null, so even an empty object {} yields a MainImage with two nulls.
 * AuctionAdapter calls it through obj().nullable(), so a null mainImage is handled there and never
 * reaches this adapter.
 */
package app.adapter

import app.model.ItemsByIdsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ImageUrlsAdapter : Adapter<ItemsByIdsQuery.MainImage> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ItemsByIdsQuery.MainImage {
        var _imageUrlThumb: String? = null
        var _imageUrlLarge: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> _imageUrlThumb = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> _imageUrlLarge = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // There is no !! here because neither URL is required.
        return ItemsByIdsQuery.MainImage(
            imageUrlThumb = _imageUrlThumb,
            imageUrlLarge = _imageUrlLarge
        )
    }

    /**
     * Both keys are written even when their values are null, in the same order in which they are
     * listed for reading.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ItemsByIdsQuery.MainImage) {
        writer.name("imageUrlThumb")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.imageUrlThumb)

        writer.name("imageUrlLarge")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.imageUrlLarge)
    }

    private val RESPONSE_NAMES = listOf("imageUrlThumb", "imageUrlLarge")
}
