package app.model

import I3.b_2
import I3.d_2
import I3.i_2
import I3.s_2
import I3.u_2
import I3.w_2
import M3.g_2
import app.adapter.ProductsDataAdapter
import app.adapter.SearchParamsAdapter

// Paged product search query together with its response model.
data class SearchQuery(
    val pageSize: Int,
    val page: Int,
    val firstPageDate: u_2<String?>,
    val text: u_2<String?>,
    val counties: u_2<List<Int>?>,
    val municipalities: u_2<List<Int>?>,
    val categories: u_2<List<Int>?>,
    val sortBy: String,
    val bothEndedAndOngoing: Boolean,
    val ended: Boolean,
    val sold: u_2<Boolean?>,
    val reservationPriceReached: u_2<Boolean?>,
    val highestCurrentPrice: u_2<Int?>
) : w_2<SearchQuery.Data> {

    /**
     * Fixed identifier tied to the exact OPERATION_DOCUMENT text; if the document changes, this
     * value has to be regenerated with it so the two stay in step.
     */
    override fun c(): String = "c89455fbf12689da00afb3f03d214fab7e26049385609c16fe19c80ac72fedd2"

    override fun d(): String = getQueryText()

    override fun name(): String = "SearchQuery"

    /**
     * Serialization of the variables is delegated to SearchParamsAdapter, so new constructor
     * parameters are not sent until that adapter writes them.
     */
    override fun a(writer: g_2, customScalarAdapters: i_2) =
        SearchParamsAdapter.write(writer, customScalarAdapters, this)

    /**
     * The false argument is passed through to d_2.d unchanged; the response root is parsed by
     * ProductsDataAdapter into Data.
     */
    override fun b(): b_2<Data> = d_2.d(ProductsDataAdapter, false)

    companion object {
        // The operation text is sent to the server as-is: every $variable declared here must match
        // a field written by SearchParamsAdapter, and the selection set must match what
        // ProductsDataAdapter reads, or requests fail or parse wrongly.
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

        // Keeps the JVM name stable so Java callers and the d() override share one accessor for
        // the document text.
        @JvmName("getQueryText")
        fun getQueryText(): String = OPERATION_DOCUMENT

    }

    /**
     * products is nullable, so a response without a products object still yields Data rather than
     * failing.
     */
    data class Data(
        val products: Products?
    ) : s_2.a_2

    /**
     * Only id and endDate are non-null; every other item field may be absent in the response and
     * callers must handle null.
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

    data class MainImage(
        val imageUrlThumb: String?,
        val imageUrlLarge: String?
    )

    /**
     * items is non-null while all paging counters are nullable, so an empty page arrives as an
     * empty list.
     */
    data class Products(
        val pageCount: Int?,
        val pageSize: Int?,
        val pageItemCount: Int?,
        val dateTime: String?,
        val totalCount: Int?,
        val items: List<Item>
    )

}
