/*
 * Describes a GraphQL query with no variables, for Apollo Kotlin, that fetches the locations list
 * with each location's name, neighbour ids and municipalities. Nothing is written as variables,
 * adapter() reads the reply into Data, and id(), document() and name() identify the operation.
 */
package app.model

import app.adapter.LocationsAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

class LocationsQuery : Query<LocationsQuery.Data> {

    /**
     * The query declares no variables, so nothing is written.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    }

    override fun adapter(): Adapter<Data> {
        return LocationsAdapter.obj()
    }

    /**
     * No normalized cache is used, so the root field carries no compiled selections.
     */
    override fun rootField(): CompiledField {
        return CompiledField.Builder(name = "data", type = ObjectType.Builder(name = "Query").build()).build()
    }

    override fun id(): String {
        return "28efc80d37bdc44fa51e2994a381418b093038ad038f1ced0d55a196d0ec59d6"
    }

    override fun document(): String {
        return QueryDocument.queryText()
    }

    /**
     * The query holds no state, so any two LocationsQuery instances are equal. hashCode stays
     * consistent with this by hashing the class.
     */
    override fun equals(other: Any?): Boolean {
        return other != null && other::class == LocationsQuery::class
    }

    override fun hashCode() = this::class.hashCode()

    override fun name(): String {
        return "LocationsQuery"
    }

    data class Data(
        val locations: List<Location?>,
    ) : Query.Data

    /**
     * neighbours and municipalities are both non-null lists, but any entry in either one may be
     * null.
     */
    data class Location(
        val id: Int,
        val neighbours: List<Neighbour?>,
        val municipalities: List<Municipality?>,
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
