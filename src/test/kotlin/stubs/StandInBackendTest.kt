// Tests the stand-in for the app's backend (stubs/), which is written for tests and is not the real service.
package stubs

import app.auth.dto.TokenDto
import app.bid.PlaceBidDto
import io.socket.client.Ack
import io.socket.client.IO
import io.socket.client.Socket
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit.SECONDS
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import socket.model.NotifierDto
import stubs.backend.StandInBackend

/** A GraphQL search over HTTP, a bid over REST, and the room's socket.io "update", read with the app's DTOs. */
class StandInBackendTest {
    /**
     * ignoreUnknownKeys lets the app's DTOs read replies that carry fields they do not declare.
     */
    private val json = Json { ignoreUnknownKeys = true }
    private val http = HttpClient.newHttpClient()

    /**
     * Sends JSON and blocks for the reply; the bearer header is added only when a token is given,
     * so the login call goes without one.
     */
    private fun post(url: String, body: String, token: String? = null): HttpResponse<String> {
        val request = HttpRequest.newBuilder(URI(url)).header("Content-Type", "application/json")
            .POST(HttpRequest.BodyPublishers.ofString(body))
        token?.let { request.header("Authorization", "Bearer $it") }
        return http.send(request.build(), HttpResponse.BodyHandlers.ofString())
    }

    @Test
    fun searchBidAndSeeTheUpdateInTheItemsRoom() {
        val backend = StandInBackend().start()
        // forceNew makes a fresh connection rather than reusing a cached one for the same URL.
        val socket = IO.socket(backend.socketUrl, IO.Options().apply { forceNew = true })
        try {
            // Batched as Apollo's httpBatching sends it: an array in, an array out.
            val query = "query S(\$text: String) { products(text: \$text, ended: false, pageSize: 10, page: 1) { totalCount items { id nextBidStep } } }"
            // The body is a one-element array, so the reply's first element holds this query's
            // data.
            val found = post(backend.graphqlBaseUrl + "graphql", """[{"operationName":"S","query":"$query","variables":{"text":"borrmaskin"}}]""")
            val page = json.parseToJsonElement(found.body()).jsonArray[0].jsonObject["data"]!!.jsonObject["products"]!!.jsonObject
            assertEquals(1, page["totalCount"]!!.jsonPrimitive.int)
            val item = page["items"]!!.jsonArray[0].jsonObject
            val id = item["id"]!!.jsonPrimitive.int
            // nextBidStep is used as the lowest bid the backend should accept: the test bids one
            // below it, then exactly it.
            val minimum = item["nextBidStep"]!!.jsonPrimitive.long

            val login = post(backend.apiBaseUrl + "token", """{"grant_type":"username_password","username":"anna","password":"anna-pass"}""")
            val token = json.decodeFromString<TokenDto>(login.body()).accessToken

            // Bidding waits for the join to be acknowledged, or the update could be sent before
            // this socket is in the item's room.
            val joined = CompletableFuture<Unit>()
            val update = CompletableFuture<String>()
            // Handlers are registered before connect() so the connect event cannot be missed; the
            // room name is built from the product id found above.
            socket.on(Socket.EVENT_CONNECT) { socket.emit("join", arrayOf<Any>(JSONArray(listOf("prod_se_$id"))), Ack { joined.complete(Unit) }) }
            socket.on("update") { update.complete(it[0].toString()) }
            socket.connect()
            joined.get(10, SECONDS)

            // One under the minimum must be refused with status 400 and the bid_too_small code.
            val low = post(backend.apiBaseUrl + "rest/bid", """{"products_id":$id,"bid":${minimum - 1},"maxbid":null}""", token)
            assertEquals(400, low.statusCode())
            assertTrue(low.body(), "\"bid_too_small\"" in low.body())

            val placed = post(backend.apiBaseUrl + "rest/bid", """{"products_id":$id,"bid":$minimum,"maxbid":null}""", token)
            // With no earlier bids on the item, the minimum bid leads and becomes the leading sum.
            val response = json.decodeFromString<PlaceBidDto>(placed.body()).response
            assertTrue(response.leadingBid)
            assertEquals(minimum, response.leadingBidSum)

            // Waits at most ten seconds, so a missing update fails with a timeout instead of
            // hanging.
            val notified = json.decodeFromString<NotifierDto>(update.get(10, SECONDS))
            assertEquals("prod_se_$id", notified.id)
            assertEquals(minimum, notified.bidBox.bid)
            assertEquals(1, notified.biddingBox.noBids)
        } finally {
            // The socket closes before the backend stops, whether the test passed or failed.
            socket.close()
            backend.stop()
        }
    }
}
