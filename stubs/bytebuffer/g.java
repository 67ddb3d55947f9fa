package bytebuffer;

/**
 * Stand-in for the websocket client library's checked exception: thrown by d_2.a(String, h) when a
 * connection is already open or the address is bad.
 */
public class g extends Exception {
    public g(String message) {
        super(message);
    }
}
