/*
 * Maps an image object holding thumbnail and large URLs to and from AuctionSearchDto.MainImage.
 */
package app.adapter

import app.model.AuctionSearchDto
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ImageUrlsAdapter2 : Adapter<AuctionSearchDto.MainImage> {
    private val responseNames = listOf("imageUrlThumb", "imageUrlLarge")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AuctionSearchDto.MainImage {
        var imageUrlThumb: String? = null
        var imageUrlLarge: String? = null
        // Both keys are optional. An object carrying only imageUrlLarge yields a MainImage with a
        // null thumbnail, and an index outside 0..1 ends the loop.
        loop@ while (true) {
            when (reader.selectName(responseNames)) {
                0 -> imageUrlThumb = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> imageUrlLarge = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        // The arguments are passed by position, so swapping these two locals would silently swap
        // the URLs.
        return AuctionSearchDto.MainImage(imageUrlThumb, imageUrlLarge)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AuctionSearchDto.MainImage) {
        writer.name("imageUrlThumb")
        // A null URL is written as JSON null, so both keys are always present in the output.
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.imageUrlThumb)
        writer.name("imageUrlLarge")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.imageUrlLarge)
    }
}
