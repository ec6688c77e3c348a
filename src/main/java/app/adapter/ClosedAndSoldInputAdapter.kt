/*
 * Serializes only the closedAndSold flag of a CategoryDto as an operation variable. fromJson
 * throws because this adapter supports writing only.
 */
package app.adapter

import app.model.CategoryDto
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ClosedAndSoldInputAdapter : Adapter<CategoryDto> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CategoryDto {
        throw kotlin.IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CategoryDto) {
        writer.name("closedAndSold")
        // BooleanAdapter is the non-null variant, so the flag is written as true or false, never
        // null.
        BooleanAdapter.toJson(writer, customScalarAdapters, value.closedAndSold)
    }
}
