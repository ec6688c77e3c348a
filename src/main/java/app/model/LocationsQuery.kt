package app.model

import I3.Adapter
import I3.CustomScalarAdapters
import I3.Operation
import I3.Query
import I3.obj
import M3.JsonWriter
import app.adapter.LocationsAdapter

class LocationsQuery : Query<LocationsQuery.Data> {

    /**
     * The query declares no variables, so nothing is written.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    }

    override fun adapter(): Adapter<Data> {
        return LocationsAdapter.obj()
    }

    override fun id(): String {
        return "28efc80d37bdc44fa51e2994a381418b093038ad038f1ced0d55a196d0ec59d6"
    }

    override fun document(): String {
        return QueryDocument.queryText()
    }

    /**
     * With no properties, all instances count as equal, so two separately built queries can share
     * a cached result.
     */
    override fun equals(other: Any?): Boolean {
        return other != null && other::class == LocationsQuery::class
    }

    /**
     * Kept consistent with equals: every instance hashes the same.
     */
    override fun hashCode() = this::class.hashCode()

    override fun name(): String {
        return "LocationsQuery"
    }

    data class Data(
        val locations: List<Location>,
    ) : Operation.Data

    /**
     * Neighbours carry only an id; names come from matching it against another Location.
     */
    data class Location(
        val id: Int,
        val neighbours: List<Neighbour>,
        val municipalities: List<Municipality>,
        val name: String,
    )

    data class Neighbour(
        val id: Int,
    )

    data class Municipality(
        val id: Int,
        val name: String,
    )

    companion object QueryDocument {
        fun queryText(): String {
            return "query LocationsQuery { locations { id neighbours { id } municipalities { id name } name } }"
        }
    }
}
