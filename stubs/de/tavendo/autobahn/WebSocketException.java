package de.tavendo.autobahn;

/**
 * Stand-in for the websocket client library's checked exception: thrown by
 * WebSocketConnection.connect when a connection is already open or the address is bad.
 */
public class WebSocketException extends Exception {
    public WebSocketException(String message) {
        super(message);
    }
}
