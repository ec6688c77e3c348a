/*
 * Reads and writes one municipality entry of a location, an object with a required integer id and
 * a required string name. LocationAdapter applies it to each element of its municipalities list,
 * wrapped in obj() and nullable().
 */
package app.adapter

import app.model.LocationsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object NamedIdAdapter : Adapter<LocationsQuery.Municipality> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LocationsQuery.Municipality {
        var _id: Int? = null
        var _name: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> _id = IntAdapter.fromJson(reader, customScalarAdapters)
                1 -> _name = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Both values are required: a missing id or name makes its !! throw NullPointerException.
        // For example, {"id": 5} on its own fails.
        return LocationsQuery.Municipality(
            id = _id!!,
            name = _name!!
        )
    }

    /**
     * Writes id before name, following RESPONSE_NAMES. fromJson matches by key, so reading does
     * not rely on this order.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LocationsQuery.Municipality) {
        writer.name("id")
        IntAdapter.toJson(writer, customScalarAdapters, value.id)

        writer.name("name")
        StringAdapter.toJson(writer, customScalarAdapters, value.name)
    }

    private val RESPONSE_NAMES = listOf("id", "name")
}
