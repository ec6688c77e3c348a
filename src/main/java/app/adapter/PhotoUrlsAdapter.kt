package app.adapter

import I3.b_2
import I3.d_2
import I3.i_2
import M3.f_2
import M3.g_2
import app.model.ItemByIdQuery

/**
 * This has the same three fields as ImageUrlsAdapter3 but builds Image rather than MainImage, so a
 * change to one does not carry over to the other.
 */
object PhotoUrlsAdapter : b_2<ItemByIdQuery.Image> {
    /**
     * The order of these names sets the index returned by Q0 and must match the branches below.
     */
    private val RESPONSE_NAMES = listOf("imageUrlThumb", "imageUrlLarge", "videoUrl")

    override fun b(reader: f_2, customScalarAdapters: i_2): ItemByIdQuery.Image {
        var imageUrlThumb: String? = null
        var imageUrlLarge: String? = null
        var videoUrl: String? = null
        
        // A key repeated in the input overwrites the earlier value, and any field left unread
        // stays null.
        while (true) {
            when (reader.Q0(RESPONSE_NAMES)) {
                0 -> imageUrlThumb = d_2.i.b(reader, customScalarAdapters)
                1 -> imageUrlLarge = d_2.i.b(reader, customScalarAdapters)
                2 -> videoUrl = d_2.i.b(reader, customScalarAdapters)
                else -> break
            }
        }
        
        return ItemByIdQuery.Image(
            imageUrlThumb = imageUrlThumb,
            imageUrlLarge = imageUrlLarge,
            videoUrl = videoUrl
        )
    }

    /**
     * The write order follows RESPONSE_NAMES, and null URLs are still emitted under their keys.
     */
    override fun a(writer: g_2, customScalarAdapters: i_2, value: ItemByIdQuery.Image) {
        writer.d1("imageUrlThumb")
        d_2.i.a(writer, customScalarAdapters, value.imageUrlThumb)
        writer.d1("imageUrlLarge")
        d_2.i.a(writer, customScalarAdapters, value.imageUrlLarge)
        writer.d1("videoUrl")
        d_2.i.a(writer, customScalarAdapters, value.videoUrl)
    }
}
