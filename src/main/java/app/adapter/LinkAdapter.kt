/*
 * Converts an external file link, a title and a URL, between JSON and ItemByIdQuery.ExternalFile.
 * fromJson loops over the keys the reader selects, storing title or url, and builds the object at
 * the end. toJson writes title then url.
 */
package app.adapter

import app.model.ItemByIdQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object LinkAdapter : Adapter<ItemByIdQuery.ExternalFile> {
    /**
     * The index of each name here is the when branch that handles it: 0 for title, 1 for url.
     */
    private val RESPONSE_NAMES = listOf("title", "url")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ItemByIdQuery.ExternalFile {
        var title: String? = null
        var url: String? = null
        
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        
        // Either field is null when its key was not in the response.
        return ItemByIdQuery.ExternalFile(
            title = title,
            url = url
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ItemByIdQuery.ExternalFile) {
        writer.name("title")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
        writer.name("url")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)
    }
}
