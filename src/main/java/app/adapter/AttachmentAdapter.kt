/*
 * Converts an attachment between JSON and ItemByIdQuery.Attachment for the Apollo runtime.
 * fromJson collects four optional fields into locals and then builds the object. toJson writes the
 * same four keys back. Neither method begins or ends a JSON object, so the caller must supply the
 * surrounding braces.
 */
package app.adapter

import app.model.ItemByIdQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object AttachmentAdapter : Adapter<ItemByIdQuery.Attachment> {
    /**
     * The position of each key here is the index that selectName returns and that the when below
     * switches on, so the list and the branches must change together.
     */
    private val responseNames = listOf("name", "extension", "url", "fileSize")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ItemByIdQuery.Attachment {
        var name: String? = null
        var extension: String? = null
        var url: String? = null
        var fileSize: Int? = null
        loop@ while (true) {
            // Keys may arrive in any order, and a repeated key overwrites the earlier value. Any
            // index outside 0..3 ends the loop.
            when (reader.selectName(responseNames)) {
                0 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> extension = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                2 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                3 -> fileSize = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        // Every field is nullable, so a missing key just leaves null. An empty object yields an
        // Attachment with all four fields null.
        return ItemByIdQuery.Attachment(
            name = name,
            extension = extension,
            url = url,
            fileSize = fileSize
        )
    }

    /**
     * Null fields are written as JSON null rather than left out, so all four keys always appear in
     * the output.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ItemByIdQuery.Attachment) {
        writer.name("name")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
        writer.name("extension")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.extension)
        writer.name("url")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)
        writer.name("fileSize")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.fileSize)
    }
}
