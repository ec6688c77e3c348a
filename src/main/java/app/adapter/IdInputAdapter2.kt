/*
 * Writes the id of a SearchRequestDto as the only operation variable. fromJson throws
 * IllegalStateException because this type is never read from a response.
 */
package app.adapter

import app.model.SearchRequestDto
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object IdInputAdapter2 : Adapter<SearchRequestDto> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SearchRequestDto {
        throw kotlin.IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SearchRequestDto) {
        // Only the id key is written; no other part of SearchRequestDto is sent.
        writer.name("id")
        IntAdapter.toJson(writer, customScalarAdapters, value.id)
    }
}
