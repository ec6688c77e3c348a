package app.adapter

import I3.b_2
import I3.d_2
import I3.i_2
import M3.f_2
import M3.g_2
import app.model.ItemsByIdsQuery

object ImageUrlsAdapter : b_2<ItemsByIdsQuery.MainImage> {
    override fun b(reader: f_2, customScalarAdapters: i_2): ItemsByIdsQuery.MainImage {
        // Both urls are optional; a missing key simply leaves the field null.
        var _imageUrlThumb: String? = null
        var _imageUrlLarge: String? = null
        while (true) {
            // Indexes follow RESPONSE_NAMES order; reordering that list without these cases breaks
            // the mapping.
            when (reader.Q0(RESPONSE_NAMES)) {
                0 -> _imageUrlThumb = d_2.i.b(reader, customScalarAdapters)
                1 -> _imageUrlLarge = d_2.i.b(reader, customScalarAdapters)
                else -> break
            }
        }
        return ItemsByIdsQuery.MainImage(
            imageUrlThumb = _imageUrlThumb,
            imageUrlLarge = _imageUrlLarge
        )
    }

    /**
     * Fields are written in the same order as RESPONSE_NAMES.
     */
    override fun a(writer: g_2, customScalarAdapters: i_2, value: ItemsByIdsQuery.MainImage) {
        writer.d1("imageUrlThumb")
        d_2.i.a(writer, customScalarAdapters, value.imageUrlThumb)

        writer.d1("imageUrlLarge")
        d_2.i.a(writer, customScalarAdapters, value.imageUrlLarge)
    }

    private val RESPONSE_NAMES = listOf("imageUrlThumb", "imageUrlLarge")
}
