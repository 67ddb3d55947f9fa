package de.tavendo.autobahn;

/**
 * Stand-in for the websocket client library's event handler. WebSocketConnection calls these on
 * the main thread: onOpen when the socket opens, onTextMessage for each text frame, onClose when
 * it closes or could not connect.
 */
public class WebSocketHandler {
    public void onOpen() {
    }

    public void onTextMessage(String text) {
    }

    public void onClose(int code, String reason) {
    }
}
