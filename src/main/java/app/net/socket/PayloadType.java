/*
 * Names the three content kinds a SocketConnection.send call can tag its string payload with.
 */
package app.net.socket;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PayloadType {
    STRING, JSON_ARRAY, JSON_OBJECT;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
