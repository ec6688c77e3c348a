/*
 * Converts a Video to and from a JSON object with nullable url and thumbnail strings. fromJson
 * fills a local per matched name, and toJson writes both names in list order.
 */
package app.adapter

import app.model.ItemByIdQuery.Video
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object UrlThumbnailAdapter : Adapter<Video> {
    private val RESPONSE_NAMES = listOf("url", "thumbnail")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Video {
        var _url: String? = null
        var _thumbnail: String? = null
        while (true) {
            // Any result other than 0 or 1 ends the loop, such as the -1 selectName gives when no
            // listed name follows. A missing field stays null.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> _url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> _thumbnail = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return Video(_url, _thumbnail)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Video) {
        // Both keys are always written, with a null field written as JSON null.
        writer.name("url")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)
        writer.name("thumbnail")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.thumbnail)
    }
}
