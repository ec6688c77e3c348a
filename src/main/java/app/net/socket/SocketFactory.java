package app.net.socket;

import java.util.List;

/**
 * Opens a connection for the given url.
 */
public interface SocketFactory {
    SocketConnection create(List<Integer> list, String url, SocketCallbacks callbacks);
}
