/*
 * Lists the seven connection events that a callback can be registered for through
 * SocketConnection.on.
 */
package app.net.socket;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SocketEvent {
    CONNECT, CONNECTING, DISCONNECT, ERROR, RECONNECT_ATTEMPT, PING, PONG;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
