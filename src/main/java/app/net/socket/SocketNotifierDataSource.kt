/*
 * Opens one socket per create call, joins a room per id on every connect, and hands each decoded
 * update to the listener. Reconnect attempts reach the listener as one failure and, on the next
 * connect, one close before the open.
 */
package app.net.socket

import co.touchlab.kermit.Logger
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.addAll
import kotlinx.serialization.json.buildJsonArray
import socket.model.NotifierDto

internal class SocketNotifierDataSource(
    private val url: String,
    private val countryCode: String,
    private val socketFactory: SocketOpener,
    private val logEnabled: Boolean
) : SocketFactory {

    private val json = Json {
        ignoreUnknownKeys = true
    }

    private fun log(tag: String, message: String) {
        if (logEnabled) {
            Logger.i { "NotifierDataSource $tag event: : $message" }
        }
    }

    override fun create(
        ids: List<Int>,
        tag: String,
        listener: SocketCallbacks
    ): SocketConnection {
        // For country code "se" and ids [1, 2] the rooms are prod_se_1 and prod_se_2.
        val rooms = ids.map { "prod_${countryCode}_$it" }
        // Shared by the connect and reconnect-attempt handlers, so a run of attempts yields one
        // onFailure, matched by one onClosed on the next connect.
        var waitingForReconnection = false
        val socket = socketFactory.open(url)
        socket.on(SocketEvent.CONNECT) {
            if (waitingForReconnection) {
                listener.onClosed()
                waitingForReconnection = false
            }
            listener.onOpen()
            val data = buildJsonArray {
                addAll(rooms)
            }
            socket.send("join", data.toString(), PayloadType.JSON_ARRAY)
            log(tag, "connected")
        }
        socket.on(SocketEvent.DISCONNECT) {
            log(tag, "disconnect")
        }
        socket.on(SocketEvent.CONNECTING) {
            log(tag, "connecting")
        }
        socket.on(SocketEvent.ERROR) { attempt ->
            log(tag, "error: $attempt")
        }
        socket.on(SocketEvent.RECONNECT_ATTEMPT) { attempt ->
            log(tag, "reconnect attempt: $attempt")
            if (!waitingForReconnection) {
                listener.onFailure()
                waitingForReconnection = true
            }
        }
        socket.listen("update") { payload ->
            log(tag, "update: $payload")
            try {
                // A null payload becomes an empty string, whose decoding fails and is only logged,
                // never passed to the listener.
                listener.onMessage(json.decodeFromString<NotifierDto>(payload ?: ""))
            } catch (e: SerializationException) {
                Logger.e { "NotifierDataSource SerializationException: ${e.message}" }
            } catch (e: IllegalArgumentException) {
                Logger.e { "NotifierDataSource IllegalArgumentException: ${e.message}" }
            } catch (e: Exception) {
                Logger.e { "NotifierDataSource Exception: ${e.message}" }
            }
        }
        // Connects only after all handlers are registered.
        socket.connect()
        return socket
    }
}
