package de.tavendo.autobahn;

import android.os.Handler;
import android.os.Looper;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * Stand-in for the websocket client library's connection, handing on to Java-WebSocket. Connecting
 * is asynchronous; every event reaches the WebSocketHandler on the main thread, and a connect that
 * fails is reported as a close with code 2.
 */
public class WebSocketConnection {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WebSocketClient client;

    public void connect(String uri, final WebSocketHandler handler) throws WebSocketException {
        if (client != null && !client.isClosed()) {
            throw new WebSocketException("already connected");
        }
        try {
            client = new WebSocketClient(new URI(uri)) {
                @Override
                public void onOpen(ServerHandshake handshake) {
                    mainHandler.post(handler::onOpen);
                }

                @Override
                public void onMessage(String message) {
                    mainHandler.post(() -> handler.onTextMessage(message));
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    int closeCode = code == CloseFrame.NEVER_CONNECTED ? 2 : (remote ? 3 : 1);
                    mainHandler.post(() -> handler.onClose(closeCode, reason));
                }

                @Override
                public void onError(Exception ex) {
                }
            };
        } catch (Exception e) {
            throw new WebSocketException(String.valueOf(e.getMessage()));
        }
        client.connect();
    }

    public void sendTextMessage(String text) {
        if (isConnected()) {
            client.send(text);
        }
    }

    public boolean isConnected() {
        return client != null && client.isOpen();
    }

    /**
     * Throws NullPointerException if connect was never called, unlike the library, which only logs
     * that there is nothing to close.
     */
    public void disconnect() {
        client.close();
    }
}
