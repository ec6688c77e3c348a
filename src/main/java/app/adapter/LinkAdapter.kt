package app.adapter

import I3.b_2
import I3.d_2
import I3.i_2
import M3.f_2
import M3.g_2
import app.model.ItemByIdQuery

/**
 * Both fields are nullable. A missing key gives null, so no field here can fail the read.
 */
object LinkAdapter : b_2<ItemByIdQuery.ExternalFile> {
    /**
     * Each index must match its branch below. Swapping the two names would silently swap title and
     * url.
     */
    private val RESPONSE_NAMES = listOf("title", "url")

    override fun b(reader: f_2, customScalarAdapters: i_2): ItemByIdQuery.ExternalFile {
        var title: String? = null
        var url: String? = null
        
        while (true) {
            when (reader.Q0(RESPONSE_NAMES)) {
                0 -> title = d_2.i.b(reader, customScalarAdapters)
                1 -> url = d_2.i.b(reader, customScalarAdapters)
                else -> break
            }
        }
        
        return ItemByIdQuery.ExternalFile(
            title = title,
            url = url
        )
    }

    /**
     * Both keys are always written, even when their value is null.
     */
    override fun a(writer: g_2, customScalarAdapters: i_2, value: ItemByIdQuery.ExternalFile) {
        writer.d1("title")
        d_2.i.a(writer, customScalarAdapters, value.title)
        writer.d1("url")
        d_2.i.a(writer, customScalarAdapters, value.url)
    }
}
