package app.adapter

import I3.b_2
import I3.d_2
import I3.i_2
import M3.f_2
import M3.g_2
import app.model.LocationsQuery

/**
 * Holds only an id; an object without it fails to parse.
 */
object IdOnlyAdapter : b_2<LocationsQuery.Neighbour> {
    override fun b(reader: f_2, customScalarAdapters: i_2): LocationsQuery.Neighbour {
        var _id: Int? = null
        while (true) {
            when (reader.Q0(RESPONSE_NAMES)) {
                0 -> _id = d_2.b.b(reader, customScalarAdapters)
                else -> break
            }
        }
        // The !! makes the id mandatory even though parsing starts from null.
        return LocationsQuery.Neighbour(
            id = _id!!
        )
    }

    override fun a(writer: g_2, customScalarAdapters: i_2, value: LocationsQuery.Neighbour) {
        writer.d1("id")
        d_2.b.a(writer, customScalarAdapters, value.id)
    }

    private val RESPONSE_NAMES = listOf("id")
}
