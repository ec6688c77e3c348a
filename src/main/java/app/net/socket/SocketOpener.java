/*
 * Opens a SocketConnection from a single path string, without the callbacks that SocketFactory
 * takes.
 */
package app.net.socket;

public interface SocketOpener {
    SocketConnection open(String path);
}
