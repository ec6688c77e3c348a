/*
 * Receives connection open, close and failure notifications, plus incoming messages as NotifierDto
 * objects.
 */
package app.net.socket;

import socket.model.NotifierDto;

public interface SocketCallbacks {
    void onOpen();

    void onClosed();

    void onMessage(NotifierDto message);

    void onFailure();
}
