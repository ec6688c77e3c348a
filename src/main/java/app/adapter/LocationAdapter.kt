/*
 * Converts one entry of the locations list between JSON and LocationsQuery.Location. The entry
 * holds an integer id, a name and two nested lists: neighbours, read and written per element by
 * IdOnlyAdapter, and municipalities, handled by NamedIdAdapter. fromJson accepts the fields in any
 * key order, and toJson writes them back as id, neighbours, municipalities, name. All four fields
 * are required.
 */
package app.adapter

import app.model.LocationsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object LocationAdapter : Adapter<LocationsQuery.Location> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LocationsQuery.Location {
        var _id: Int? = null
        var _neighbours: List<LocationsQuery.Neighbour?>? = null
        var _municipalities: List<LocationsQuery.Municipality?>? = null
        var _name: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> _id = IntAdapter.fromJson(reader, customScalarAdapters)
                // Read the chain inside out. obj() wraps the element adapter, nullable() lets a
                // single element be JSON null, and list() wraps the whole. The list itself must
                // therefore be present but may hold nulls: for example, [{"id": 3}, null] yields
                // one Neighbour followed by a null.
                1 -> _neighbours = IdOnlyAdapter.obj().nullable().list().fromJson(reader, customScalarAdapters)
                2 -> _municipalities = NamedIdAdapter.obj().nullable().list().fromJson(reader, customScalarAdapters)
                // Reads with StringAdapter, the same adapter used to write name.
                3 -> _name = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Each !! throws NullPointerException when its key was missing. An empty JSON array passes
        // for either list, because it yields an empty list and not null.
        return LocationsQuery.Location(
            id = _id!!,
            neighbours = _neighbours!!,
            municipalities = _municipalities!!,
            name = _name!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LocationsQuery.Location) {
        writer.name("id")
        IntAdapter.toJson(writer, customScalarAdapters, value.id)

        writer.name("neighbours")
        // The write order here does not matter for reading, because fromJson matches keys by name.
        IdOnlyAdapter.obj().nullable().list().toJson(writer, customScalarAdapters, value.neighbours)

        writer.name("municipalities")
        NamedIdAdapter.obj().nullable().list().toJson(writer, customScalarAdapters, value.municipalities)

        writer.name("name")
        StringAdapter.toJson(writer, customScalarAdapters, value.name)
    }

    private val RESPONSE_NAMES = listOf("id", "neighbours", "municipalities", "name")
}
