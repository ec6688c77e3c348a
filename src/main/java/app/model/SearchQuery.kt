/*
 * Describes a paged product search as an Apollo GraphQL query whose constructor properties are the
 * operation's variables. When a request is built, serializeVariables hands this instance to
 * SearchParamsAdapter to write the variables JSON, and document() supplies the fixed query text
 * from the companion object. adapter() has ProductsDataAdapter parse the response into Data, which
 * nests Products, then Item, then MainImage to mirror the query's selection set. Properties
 * wrapped in Optional separate a variable left out from one explicitly set to null; the unwrapped
 * ones are required by the query text.
 */
package app.model

import app.adapter.ProductsDataAdapter
import app.adapter.SearchParamsAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

// Paged product search query together with its response model.
data class SearchQuery(
    val pageSize: Int,
    val page: Int,
    val firstPageDate: Optional<String?>,
    val text: Optional<String?>,
    val counties: Optional<List<Int>?>,
    val municipalities: Optional<List<Int>?>,
    val categories: Optional<List<Int>?>,
    val sortBy: String,
    val bothEndedAndOngoing: Boolean,
    val ended: Boolean,
    val sold: Optional<Boolean?>,
    val reservationPriceReached: Optional<Boolean?>,
    val highestCurrentPrice: Optional<Int?>
) : Query<SearchQuery.Data> {

    /**
     * Returns a constant identifier, so every instance reports the same id whatever its variable
     * values are.
     */
    override fun id(): String = "c89455fbf12689da00afb3f03d214fab7e26049385609c16fe19c80ac72fedd2"

    /**
     * Delegates to the companion accessor, so the text sent is always the single
     * OPERATION_DOCUMENT constant.
     */
    override fun document(): String = getQueryText()

    /**
     * Must match the operation name declared after the query keyword in OPERATION_DOCUMENT.
     */
    override fun name(): String = "SearchQuery"

    /**
     * The variable names SearchParamsAdapter writes have to match the dollar-prefixed names
     * declared in the document, or the server cannot bind them.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) =
        SearchParamsAdapter.toJson(writer, customScalarAdapters, this)

    /**
     * The false argument is passed through to obj unchanged; the response root is parsed by
     * ProductsDataAdapter into Data.
     */
    override fun adapter(): Adapter<Data> = ProductsDataAdapter.obj(false)

    /**
     * No normalized cache is used, so the root field carries no compiled selections.
     */
    override fun rootField(): CompiledField =
        CompiledField.Builder(name = "data", type = ObjectType.Builder(name = "Query").build()).build()

    /**
     * Holds the query text once for all instances, because it does not depend on any variable
     * value.
     */
    companion object {
        // Each ${'$'} produces a literal dollar sign, since a bare dollar would start a Kotlin
        // string template; "${'$'}pageSize" becomes "$pageSize". Variables marked ! match the
        // non-Optional constructor properties, and [Int!] permits a null list but no null
        // elements, matching List<Int>. Arguments are passed by name, so listing ended before
        // bothEndedAndOngoing is harmless. The selected field names must match what
        // ProductsDataAdapter reads.
        private const val OPERATION_DOCUMENT =
            "query SearchQuery" +

                    "(" +

                    "${'$'}pageSize: Int!" +
                    ", ${'$'}page: Int!" +
                    ", ${'$'}firstPageDate: String" +
                    ", ${'$'}text: String" +
                    ", ${'$'}counties: [Int!]" +
                    ", ${'$'}municipalities: [Int!]" +
                    ", ${'$'}categories: [Int!]" +
                    ", ${'$'}sortBy: String!" +
                    ", ${'$'}bothEndedAndOngoing: Boolean!" +
                    ", ${'$'}ended: Boolean!" +
                    ", ${'$'}sold: Boolean" +
                    ", ${'$'}reservationPriceReached: Boolean" +
                    ", ${'$'}highestCurrentPrice: Int" +
                    ") " +

                    "{ products(" +
                    "pageSize: ${'$'}pageSize" +
                    ", page: ${'$'}page" +
                    ", firstPageDate: ${'$'}firstPageDate" +
                    ", text: ${'$'}text" +
                    ", counties: ${'$'}counties" +
                    ", municipalities: ${'$'}municipalities" +
                    ", categories: ${'$'}categories" +
                    ", sortBy: ${'$'}sortBy" +
                    ", ended: ${'$'}ended" +
                    ", sold: ${'$'}sold" +
                    ", bothEndedAndOngoing: ${'$'}bothEndedAndOngoing" +
                    ", reservationPriceReached: ${'$'}reservationPriceReached" +
                    ", highestCurrentPrice: ${'$'}highestCurrentPrice" +
                    ")" +

                    " { " +
                    "pageCount " +
                    "pageSize " +
                    "pageItemCount " +
                    "dateTime " +
                    "totalCount " +
                    "items " +
                    "{ " +
                    "id " +
                    "endDate " +
                    "countyId " +
                    "countyName " +
                    "municipalityId " +
                    "municipalityName " +
                    "name " +
                    "bankruptcy " +
                    "mainImage " +
                    "{ imageUrlThumb imageUrlLarge }" +
                    " reservationPriceReached " +
                    "currentBid " +
                    "amountOfBids " +
                    "ended " +
                    "categoryLevel1 " +
                    "categoryNameLevel1 " +
                    "categoryLevel2 " +
                    "categoryNameLevel2 " +
                    "categoryLevel3 " +
                    "categoryNameLevel3 " +
                    "}" +

                    " }" +

                    " }"

        // Keeps the JVM name stable so Java callers and the document() override share one accessor for
        // the document text.
        @JvmName("getQueryText")
        fun getQueryText(): String = OPERATION_DOCUMENT

    }

    /**
     * products is nullable, so a response whose products value is null still parses, and callers
     * must handle its absence.
     */
    data class Data(
        val products: Products?
    ) : Query.Data

    /**
     * Only id and endDate are non-null; every other selected field is nullable, so a missing value
     * yields null rather than a parse failure.
     */
    data class Item(
        val id: Int,
        val endDate: String,
        val countyId: Int?,
        val countyName: String?,
        val municipalityId: Int?,
        val municipalityName: String?,
        val name: String?,
        val bankruptcy: Boolean?,
        val mainImage: MainImage?,
        val reservationPriceReached: Boolean?,
        val currentBid: Int?,
        val amountOfBids: Int?,
        val ended: Boolean?,
        val categoryLevel1: Int?,
        val categoryNameLevel1: String?,
        val categoryLevel2: Int?,
        val categoryNameLevel2: String?,
        val categoryLevel3: Int?,
        val categoryNameLevel3: String?
    )

    /**
     * Filled from the nested selection on mainImage; either URL can be null.
     */
    data class MainImage(
        val imageUrlThumb: String?,
        val imageUrlLarge: String?
    )

    /**
     * The items list itself is non-null, but its entries are nullable, so callers must skip null
     * items while iterating.
     */
    data class Products(
        val pageCount: Int?,
        val pageSize: Int?,
        val pageItemCount: Int?,
        val dateTime: String?,
        val totalCount: Int?,
        val items: List<Item?>
    )

}
