/*
 * Serializes the ids variable of ItemsByIdsQuery into request JSON. Only writing is supported;
 * fromJson always throws IllegalStateException.
 */
package app.adapter

import app.model.ItemsByIdsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list

object AuctionIdsDataAdapter : Adapter<ItemsByIdsQuery> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ItemsByIdsQuery {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ItemsByIdsQuery) {
        // Every list element goes through the nullable adapter, so a null id is sent as JSON null
        // rather than dropped, and the list keeps its length.
        writer.name("ids")
        // The ids list is written with the optional integer adapter NullableIntAdapter.
        NullableIntAdapter.list().toJson(writer, customScalarAdapters, value.ids)
    }
}
