package app.adapter

import I3.b_2
import I3.d_2
import I3.i_2
import M3.f_2
import M3.g_2
import app.model.LocationsQuery

/**
 * Reads an id and name pair; both must be present.
 */
object NamedIdAdapter : b_2<LocationsQuery.Municipality> {
    override fun b(reader: f_2, customScalarAdapters: i_2): LocationsQuery.Municipality {
        var _id: Int? = null
        var _name: String? = null
        while (true) {
            // Indexes 0 and 1 match the order of RESPONSE_NAMES.
            when (reader.Q0(RESPONSE_NAMES)) {
                0 -> _id = d_2.b.b(reader, customScalarAdapters)
                1 -> _name = d_2.a.b(reader, customScalarAdapters)
                else -> break
            }
        }
        // Missing id or name throws here; there is no fallback value.
        return LocationsQuery.Municipality(
            id = _id!!,
            name = _name!!
        )
    }

    override fun a(writer: g_2, customScalarAdapters: i_2, value: LocationsQuery.Municipality) {
        writer.d1("id")
        d_2.b.a(writer, customScalarAdapters, value.id)

        writer.d1("name")
        d_2.a.a(writer, customScalarAdapters, value.name)
    }

    private val RESPONSE_NAMES = listOf("id", "name")
}
