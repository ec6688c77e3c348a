/*
 * Describes a GraphQL query for Apollo Kotlin that returns only the total count of products
 * matching a text, county, municipality and category filter and an ended flag. serializeVariables
 * writes the filter, and adapter() reads the reply's products.totalCount into Data.
 */
package app.model

import app.adapter.ProductsWrapperAdapter
import app.adapter.SearchFilterAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * Optional distinguishes a filter that is left out (Absent) from one sent as null (Present(null)).
 * ended is a plain Boolean because the query requires it as Boolean!.
 */
data class SearchCountQuery(
    val text: Optional<String?>,
    val counties: Optional<List<Int>?>,
    val municipalities: Optional<List<Int>?>,
    val categories: Optional<List<Int>?>,
    val ended: Boolean,
) : Query<SearchCountQuery.Data> {
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        // The whole query object is passed to the adapter that writes its filter variables.
        SearchFilterAdapter.toJson(writer, customScalarAdapters, this)
    }

    override fun adapter(): Adapter<Data> {
        return ProductsWrapperAdapter.obj()
    }

    /**
     * No normalized cache is used, so the root field carries no compiled selections.
     */
    override fun rootField(): CompiledField {
        return CompiledField.Builder(name = "data", type = ObjectType.Builder(name = "Query").build()).build()
    }

    override fun id(): String {
        return "fbd59686e57cf0dcd9a83f31fcb0bda4bd92a624f13a9da19ebfec36e78877cc"
    }

    override fun document(): String {
        return QueryDocument.queryText()
    }

    override fun name(): String {
        return "SearchCountQuery"
    }

    data class Data(
        val products: Products?,
    ) : Query.Data

    /**
     * Both products and its totalCount are nullable, so a missing count has to be handled by the
     * caller rather than read as zero.
     */
    data class Products(
        val totalCount: Int?,
    )

    companion object QueryDocument {
        fun queryText(): String {
            return "query SearchCountQuery(${'$'}text: String, ${'$'}counties: [Int!], ${'$'}municipalities: [Int!], ${'$'}categories: [Int!], ${'$'}ended: Boolean!) { products(text: ${'$'}text, counties: ${'$'}counties, municipalities: ${'$'}municipalities, categories: ${'$'}categories, ended: ${'$'}ended) { totalCount } }"
        }
    }

}
