/*
 * Declares a connection that can be connected and closed. It accepts callbacks keyed by path or by
 * SocketEvent and sends string payloads tagged with a PayloadType.
 */
package app.net.socket;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface SocketConnection {
    void connect();

    void listen(String path, Function1<? super String, Unit> callback);

    void on(SocketEvent evt, Function1<Object, Unit> callback);

    void send(String path, String payload, PayloadType contentType);

    void close();
}
