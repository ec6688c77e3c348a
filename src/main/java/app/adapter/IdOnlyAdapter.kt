/*
 * Reads and writes one neighbour entry of the locations query, a JSON object whose only field is a
 * required integer id. LocationAdapter applies it to each element of its neighbours list, wrapped
 * in obj() and nullable().
 */
package app.adapter

import app.model.LocationsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object IdOnlyAdapter : Adapter<LocationsQuery.Neighbour> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LocationsQuery.Neighbour {
        var _id: Int? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> _id = IntAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // The !! throws NullPointerException when id was absent, so an empty object {} fails
        // instead of producing a neighbour.
        return LocationsQuery.Neighbour(
            id = _id!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LocationsQuery.Neighbour) {
        writer.name("id")
        IntAdapter.toJson(writer, customScalarAdapters, value.id)
    }

    private val RESPONSE_NAMES = listOf("id")
}
