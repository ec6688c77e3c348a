package app.net.socket;

import java.util.List;

/**
 * Opens a connection for the given url. The list is a raw List, so its element type is not
 * checked.
 */
public interface SocketFactory {
    SocketConnection create(List list, String url, SocketCallbacks callbacks);
}
