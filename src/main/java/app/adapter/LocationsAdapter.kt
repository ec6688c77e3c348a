/*
 * Converts the top-level data of the locations query, which is a single required locations array.
 * LocationAdapter reads and writes each element of that array. An element may be JSON null, but
 * the array itself must be present.
 */
package app.adapter

import app.model.LocationsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object LocationsAdapter : Adapter<LocationsQuery.Data> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LocationsQuery.Data {
        var _locations: List<LocationsQuery.Location?>? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> _locations = LocationAdapter.obj().nullable().list().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // The !! throws NullPointerException when the response has no locations key, so a data
        // object of {} fails instead of yielding an empty list.
        return LocationsQuery.Data(
            locations = _locations!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LocationsQuery.Data) {
        writer.name("locations")
        LocationAdapter.obj().nullable().list().toJson(writer, customScalarAdapters, value.locations)
    }

    private val RESPONSE_NAMES = listOf("locations")
}
