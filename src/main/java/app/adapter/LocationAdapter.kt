package app.adapter

import I3.b_2
import I3.d_2
import I3.i_2
import M3.f_2
import M3.g_2
import app.model.LocationsQuery

/**
 * All four fields are required; a missing one throws when the object is built.
 */
object LocationAdapter : b_2<LocationsQuery.Location> {
    override fun b(reader: f_2, customScalarAdapters: i_2): LocationsQuery.Location {
        var _id: Int? = null
        var _neighbours: List<LocationsQuery.Neighbour>? = null
        var _municipalities: List<LocationsQuery.Municipality>? = null
        var _name: String? = null
        while (true) {
            when (reader.Q0(RESPONSE_NAMES)) {
                0 -> _id = d_2.b.b(reader, customScalarAdapters)
                // Neighbours carry only an id, so IdOnlyAdapter is reused for them.
                1 -> _neighbours = d_2.a(d_2.b(d_2.d(IdOnlyAdapter))).b(reader, customScalarAdapters)
                // Municipalities need an id and a name, parsed by NamedIdAdapter.
                2 -> _municipalities = d_2.a(d_2.b(d_2.d(NamedIdAdapter))).b(reader, customScalarAdapters)
                // Reads with d_2.a, the same adapter used to write name.
                3 -> _name = d_2.a.b(reader, customScalarAdapters)
                else -> break
            }
        }
        // Each !! turns an absent key into a parse failure rather than a default.
        return LocationsQuery.Location(
            id = _id!!,
            neighbours = _neighbours!!,
            municipalities = _municipalities!!,
            name = _name!!
        )
    }

    override fun a(writer: g_2, customScalarAdapters: i_2, value: LocationsQuery.Location) {
        writer.d1("id")
        d_2.b.a(writer, customScalarAdapters, value.id)

        writer.d1("neighbours")
        d_2.a(d_2.b(d_2.d(IdOnlyAdapter))).d(writer, customScalarAdapters, value.neighbours)

        writer.d1("municipalities")
        d_2.a(d_2.b(d_2.d(NamedIdAdapter))).d(writer, customScalarAdapters, value.municipalities)

        writer.d1("name")
        d_2.a.a(writer, customScalarAdapters, value.name)
    }

    private val RESPONSE_NAMES = listOf("id", "neighbours", "municipalities", "name")
}
