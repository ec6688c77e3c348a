/*
 * Converts a Youtube value to and from a JSON object with four nullable string fields. fromJson
 * asks the reader for one listed name at a time, keeps each string in a local and builds the
 * Youtube once no listed name follows. toJson writes the same four names in the same order.
 * Neither method opens or closes the object, so the caller must already be inside it, as obj()
 * arranges.
 */
package app.adapter

import app.model.ItemByIdQuery.Youtube
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object MediaUrlsAdapter : Adapter<Youtube> {
    /**
     * Each name's position is the index selectName returns, so the when branches in fromJson
     * depend on this order.
     */
    private val RESPONSE_NAMES = listOf("url", "embedUrl", "thumbnailUrl", "thumbnailLargeUrl")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Youtube {
        var _url: String? = null
        var _embedUrl: String? = null
        var _thumbnailUrl: String? = null
        var _thumbnailLargeUrl: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> _url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> _embedUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                2 -> _thumbnailUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                3 -> _thumbnailLargeUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Any field missing from the input stays null here, and a repeated field keeps its last
        // value.
        return Youtube(_url, _embedUrl, _thumbnailUrl, _thumbnailLargeUrl)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Youtube) {
        writer.name("url")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)
        writer.name("embedUrl")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.embedUrl)
        writer.name("thumbnailUrl")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.thumbnailUrl)
        writer.name("thumbnailLargeUrl")
        // All four names are always written, null as JSON null, so a field absent on input comes
        // back out as an explicit null.
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.thumbnailLargeUrl)
    }
}
