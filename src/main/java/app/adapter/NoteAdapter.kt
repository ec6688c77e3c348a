/*
 * Converts a name and comment pair between JSON and ItemByIdQuery.Item2. fromJson reads the two
 * keys in any order into nullable locals, and toJson writes them back as name then comment.
 */
package app.adapter

import app.model.ItemByIdQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Builds Item2. ItemNoteAdapter has the same field layout but builds Item1, so each
 * must be kept in step separately.
 */
object NoteAdapter : Adapter<ItemByIdQuery.Item2> {
    /**
     * Position sets the selectName index: name is 0 and comment is 1, matching the branches in
     * fromJson.
     */
    private val RESPONSE_NAMES = listOf("name", "comment")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ItemByIdQuery.Item2 {
        // Both locals start null, so a key absent from the response yields a null field, and a key
        // seen twice keeps its last value.
        var name: String? = null
        var comment: String? = null
        
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> comment = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        
        return ItemByIdQuery.Item2(
            name = name,
            comment = comment
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ItemByIdQuery.Item2) {
        writer.name("name")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
        writer.name("comment")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.comment)
    }
}
