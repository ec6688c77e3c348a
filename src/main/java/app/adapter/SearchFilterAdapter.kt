/*
 * Serializes the variables of SearchCountQuery into request JSON; fromJson always throws
 * IllegalStateException. Four filters are Optional and are sent only when Present, while ended is
 * always sent. A request therefore carries between one and five keys.
 */
package app.adapter

import app.model.SearchCountQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present

object SearchFilterAdapter : Adapter<SearchCountQuery> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SearchCountQuery {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SearchCountQuery) {
      // Only the Optional.Present case of a value is written; other cases skip the key entirely.
      if (value.text is Optional.Present) {
        writer.name("text")
        // Optional.Present(null) still writes the key, with a JSON null value, because nullable()
        // inside present() handles the null.
        NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.text)
      }
      if (value.counties is Optional.Present) {
        writer.name("counties")
        // Adapter order matters here: list().nullable() lets the whole list be null while each
        // element must be a non-null Int. For example, Present(listOf(1, 2)) writes [1,2], and
        // Present(null) writes null.
        IntAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.counties)
      }
      if (value.municipalities is Optional.Present) {
        writer.name("municipalities")
        IntAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.municipalities)
      }
      if (value.categories is Optional.Present) {
        writer.name("categories")
        IntAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.categories)
      }
        // ended is written with BooleanAdapter outside any Optional check, so the key is never
        // omitted and its value is never null.
        writer.name("ended")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.ended)
    }
}
