package bytebuffer;

/**
 * Stand-in for the websocket client library's event handler. d_2 calls these on the main thread:
 * a() when the socket opens, a(String) for each text frame, a(int, String) when it closes or
 * could not connect.
 */
public class h {
    public void a() {
    }

    public void a(String text) {
    }

    public void a(int code, String reason) {
    }
}
