package app.adapter

import I3.b_2
import I3.d_2
import I3.i_2
import M3.f_2
import M3.g_2
import app.model.LocationsQuery

object LocationsAdapter : b_2<LocationsQuery.Data> {
    override fun b(reader: f_2, customScalarAdapters: i_2): LocationsQuery.Data {
        // Required: a response without "locations" makes the !! below throw.
        var _locations: List<LocationsQuery.Location>? = null
        while (true) {
            when (reader.Q0(RESPONSE_NAMES)) {
                // A list of nullable location objects, each read through LocationAdapter.
                0 -> _locations = d_2.a(d_2.b(d_2.d(LocationAdapter))).b(reader, customScalarAdapters)
                else -> break
            }
        }
        return LocationsQuery.Data(
            locations = _locations!!
        )
    }

    override fun a(writer: g_2, customScalarAdapters: i_2, value: LocationsQuery.Data) {
        writer.d1("locations")
        // Mirrors the read nesting so output round-trips.
        d_2.a(d_2.b(d_2.d(LocationAdapter))).d(writer, customScalarAdapters, value.locations)
    }

    private val RESPONSE_NAMES = listOf("locations")
}
