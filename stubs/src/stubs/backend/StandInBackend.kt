// Stand-in for the app's backend, written for tests; not the real service.
// One HTTP server on 127.0.0.1 (REST under /se/, GraphQL, placeholder images) and one socket.io server, on free ports.
package stubs.backend

import com.corundumstudio.socketio.Configuration
import com.corundumstudio.socketio.SocketIOServer
import com.corundumstudio.socketio.listener.DataListener
import com.fasterxml.jackson.databind.ObjectMapper
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URLDecoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.imageio.ImageIO

class StandInBackend {
    lateinit var apiBaseUrl: String; private set
    lateinit var graphqlBaseUrl: String; private set
    lateinit var socketUrl: String; private set
    lateinit var store: Store; private set
    private lateinit var http: HttpServer
    private lateinit var executor: ExecutorService
    private lateinit var socket: SocketIOServer
    private lateinit var graphQl: GraphQlEndpoint
    private val json = ObjectMapper()

    fun start(): StandInBackend {
        http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        val origin = "http://127.0.0.1:${http.address.port}"
        store = Store(json.readValue(resource("catalogue.json"), Any::class.java).obj(), origin)
        graphQl = GraphQlEndpoint(store, resource("schema.graphqls"))
        apiBaseUrl = "$origin/${store.country}/"
        graphqlBaseUrl = "$origin/"

        val port = ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1")).use { it.localPort }
        socket = SocketIOServer(Configuration().apply { hostname = "127.0.0.1"; this.port = port })
        // The app emits "join" with a JSON array of room names (prod_<country>_<id>).
        socket.addEventListener("join", Any::class.java, DataListener { client, data, ack ->
            val rooms = when {
                data is List<*> -> data.map { it.toString() }
                data is String && data.startsWith("[") -> json.readValue(data, List::class.java).map { it.toString() }
                data != null -> listOf(data.toString())
                else -> emptyList()
            }
            rooms.forEach(client::joinRoom)
            if (ack.isAckRequested) ack.sendAckData(rooms)
        })
        socket.start()
        socketUrl = "http://127.0.0.1:$port"
        store.publish = { room, payload -> socket.getRoomOperations(room).sendEvent("update", payload) }

        executor = Executors.newFixedThreadPool(8)
        http.executor = executor
        http.createContext("/") { ex -> try { handle(ex) } finally { ex.close() } }
        http.start()
        return this
    }

    fun stop() {
        http.stop(0)
        executor.shutdownNow()
        socket.stop()
    }

    private fun resource(name: String) =
        javaClass.classLoader.getResourceAsStream("stubs/$name")!!.use { it.readBytes().toString(Charsets.UTF_8) }

    private fun handle(ex: HttpExchange) {
        val (status, body) = try {
            200 to synchronized(store) { route(ex) }
        } catch (e: ApiError) {
            e.status to mapOf("error" to e.code, "message" to e.message, "error_description" to e.message)
        } catch (e: Exception) {
            500 to mapOf("error" to "server_error", "message" to e.toString())
        }
        val bytes = body as? ByteArray ?: json.writeValueAsBytes(body)
        ex.responseHeaders.set("Content-Type", if (body is ByteArray) "image/png" else "application/json; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private fun form(text: String?): Map<String, String> = text.orEmpty().split('&').filter { it.isNotEmpty() }
        .associate { URLDecoder.decode(it.substringBefore('='), Charsets.UTF_8) to URLDecoder.decode(it.substringAfter('=', ""), Charsets.UTF_8) }

    private fun route(ex: HttpExchange): Any? {
        val method = ex.requestMethod
        val path = ex.requestURI.path
        val query = form(ex.requestURI.rawQuery)
        val raw = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val parsed: Any? = when {
            raw.isBlank() -> null
            ex.requestHeaders.getFirst("Content-Type").orEmpty().contains("x-www-form-urlencoded") -> form(raw)
            else -> json.readValue(raw, Any::class.java)
        }
        if (method == "GET" && path.startsWith("/images/")) return png(path.substringAfterLast('/').substringBefore('.'), query["w"]?.toIntOrNull() ?: 320)
        // The app builds its GraphQL URL from the base URL: served at the root and under the market segment alike.
        if (method == "POST" && (path == "/graphql" || path == "/${store.country}/graphql")) return graphQl.execute(parsed)
        if (!path.startsWith("/${store.country}/")) throw ApiError(404, "not_found", "No such path: $path")

        val p = path.removePrefix("/${store.country}/").trimEnd('/')
        val body = parsed.obj()
        val s = store
        val ok = emptyMap<String, Any>()
        when ("$method $p") {
            "POST token" -> return s.token(body)
            "GET bankid/auth" -> return s.bankIdStart()
            "POST bankid/collect" -> return s.bankIdCollect(body.str("orderRef"))
            "POST bankid/cancel" -> return s.bankIdCancel(body.str("orderRef")).let { ok }
            "GET rest/terms" -> return s.terms
            "GET rest/server-date" -> return mapOf("dateTimeMs" to System.currentTimeMillis())
            "GET rest/app-config" -> return s.appConfig.map { (k, v) -> mapOf("key" to k, "value" to v) }
        }
        val bearer = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
        val a = s.account(bearer)
        val id = p.substringAfterLast('/').toIntOrNull()
        val limit = query["limit"]?.toIntOrNull() ?: Int.MAX_VALUE
        val offset = query["offset"]?.toIntOrNull() ?: 0
        return when ("$method ${p.replace(Regex("/\\d+$"), "/{id}")}") {
            "GET rest/user/data" -> s.userData(a)
            "GET rest/user/settings" -> a.settings
            "PUT rest/user/settings" -> s.updateSettings(a, body).let { ok }
            "POST rest/user/logout" -> s.logout(bearer).let { ok }
            "POST rest/user/accept-terms" -> ok.also { a.approvedAgreement = true }
            "GET rest/user/sso" -> mapOf("sso" to "sso-${a.id}-${System.nanoTime()}")
            "POST rest/user/firebase" -> ok.also { a.firebaseToken = body.str("newFirebaseToken") }
            "POST rest/newsletter/subscribe" -> s.subscribeNewsletter(a, body.str("email")).let { ok }
            "POST rest/product/omit-end-notification" -> s.omitEndNotification(a, body).let { ok }
            "POST rest/feedback" -> s.feedback(a, body).let { ok }
            "POST rest/bid" -> s.placeBid(a, body)
            "POST rest/bid/clear-max-bid" -> s.clearMaxBid(a, body.intOrNull("productId")).let { ok }
            "GET rest/user/current-bid/product/{id}" -> s.currentBid(a, id!!)
            "GET rest/user/bids" -> s.userBids(a, limit, offset)
            "GET rest/user/favorite-ids" -> a.favourites.toList()
            "GET rest/user/favorites" -> s.favorites(a, limit, offset)
            "POST rest/user/favorites" -> s.setFavorite(a, body).let { ok }
            "GET rest/saved-searches" -> a.searches
            "POST rest/saved-searches" -> s.createSearch(a, body).let { ok }
            "PUT rest/saved-searches" -> s.notifySearches(a, body).let { ok }
            "DELETE rest/saved-searches" -> s.deleteSearches(a, body["ids"].list()).let { ok }
            "PUT rest/saved-searches/{id}" -> s.updateSearch(a, id!!, body).let { ok }
            else -> throw ApiError(404, "not_found", "No such endpoint: $method $p")
        }
    }

    /** A solid-colour PNG; the name is the colour in hex (grey when it is not). */
    private fun png(name: String, width: Int): ByteArray {
        val w = width.coerceIn(16, 1600)
        val image = BufferedImage(w, w * 3 / 4, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { color = Color(name.toIntOrNull(16) ?: 0x888888); fillRect(0, 0, w, w * 3 / 4); dispose() }
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    companion object {
        /** Starts the stand-in, prints its three URLs and blocks. */
        @JvmStatic
        fun main(args: Array<String>) {
            val backend = StandInBackend().start()
            println("apiBaseUrl=${backend.apiBaseUrl}")
            println("graphqlBaseUrl=${backend.graphqlBaseUrl}")
            println("socketUrl=${backend.socketUrl}")
            Runtime.getRuntime().addShutdownHook(Thread { backend.stop() })
            Thread.currentThread().join()
        }
    }
}
