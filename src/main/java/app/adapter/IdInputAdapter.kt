/*
 * Writes the single required id variable of ItemByIdQuery as a JSON integer. fromJson always
 * throws IllegalStateException, so this adapter serves only for building requests.
 */
package app.adapter

import app.model.ItemByIdQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object IdInputAdapter : Adapter<ItemByIdQuery> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ItemByIdQuery {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ItemByIdQuery) {
        // IntAdapter takes a non-null Int, so id is always written as a number and never as null.
        writer.name("id")
        IntAdapter.toJson(writer, customScalarAdapters, value.id)
    }
}
