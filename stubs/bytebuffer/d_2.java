package bytebuffer;

import android.os.Handler;
import android.os.Looper;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * Stand-in for the websocket client library's connection, handing on to Java-WebSocket. Connecting
 * is asynchronous; every event reaches the h handler on the main thread, and a connect that fails
 * is reported as a close with code 2.
 */
public class d_2 {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WebSocketClient client;

    public void a(String uri, final h handler) throws g {
        if (client != null && !client.isClosed()) {
            throw new g("already connected");
        }
        try {
            client = new WebSocketClient(new URI(uri)) {
                @Override
                public void onOpen(ServerHandshake handshake) {
                    mainHandler.post(handler::a);
                }

                @Override
                public void onMessage(String message) {
                    mainHandler.post(() -> handler.a(message));
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    int closeCode = code == CloseFrame.NEVER_CONNECTED ? 2 : (remote ? 3 : 1);
                    mainHandler.post(() -> handler.a(closeCode, reason));
                }

                @Override
                public void onError(Exception ex) {
                }
            };
        } catch (Exception e) {
            throw new g(String.valueOf(e.getMessage()));
        }
        client.connect();
    }

    public void a(String text) {
        if (a()) {
            client.send(text);
        }
    }

    public boolean a() {
        return client != null && client.isOpen();
    }

    public void b() {
        client.close();
    }
}
