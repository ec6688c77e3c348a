package app.net.socket

import io.socket.client.IO
import io.socket.client.Manager
import io.socket.client.Socket
import io.socket.emitter.Emitter
import org.json.JSONArray
import org.json.JSONObject

/**
 * [SocketOpener] over io.socket's socket.io client: each [open] creates a new io.socket [Socket]
 * for the url, not yet connected.
 */
class IoSocketOpener(
    private val options: IO.Options = IO.Options()
) : SocketOpener {
    /**
     * Each call builds a new socket with the shared options; the caller connects and closes it.
     */
    override fun open(path: String): SocketConnection = IoSocketConnection(IO.socket(path, options))
}

/**
 * Adapts an io.socket [Socket] to [SocketConnection].
 */
internal class IoSocketConnection(private val socket: Socket) : SocketConnection {

    override fun connect() {
        socket.connect()
    }

    /**
     * The first argument of each [path] event is passed on as text; an event without arguments
     * gives null.
     */
    override fun listen(path: String, callback: (String?) -> Unit) {
        // Each call adds another listener, so listening twice on one path runs the callback twice.
        socket.on(path) { args -> callback(args.firstOrNull()?.toString()) }
    }

    /**
     * Connection events are socket events, reconnect attempts are events of the socket's manager.
     * socket.io-client 2.x has no connecting, ping or pong events, so those handlers are never
     * called.
     */
    override fun on(evt: SocketEvent, callback: (Any?) -> Unit) {
        // Only the first event argument is passed on; any further arguments are dropped.
        val listener = Emitter.Listener { args -> callback(args.firstOrNull()) }
        when (evt) {
            SocketEvent.CONNECT -> socket.on(Socket.EVENT_CONNECT, listener)
            SocketEvent.DISCONNECT -> socket.on(Socket.EVENT_DISCONNECT, listener)
            SocketEvent.ERROR -> socket.on(Socket.EVENT_CONNECT_ERROR, listener)
            SocketEvent.RECONNECT_ATTEMPT -> socket.io().on(Manager.EVENT_RECONNECT_ATTEMPT, listener)
            SocketEvent.CONNECTING, SocketEvent.PING, SocketEvent.PONG -> Unit
        }
    }

    /**
     * The payload text is sent as a JSON array, a JSON object or a plain string, as [contentType]
     * says.
     */
    override fun send(path: String, payload: String, contentType: PayloadType) {
        // JSONArray and JSONObject throw JSONException when the payload does not parse as the
        // given type.
        val data: Any = when (contentType) {
            PayloadType.STRING -> payload
            PayloadType.JSON_ARRAY -> JSONArray(payload)
            PayloadType.JSON_OBJECT -> JSONObject(payload)
        }
        socket.emit(path, data)
    }

    override fun close() {
        socket.close()
    }
}
