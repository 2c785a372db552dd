package b.d.b.e;

/**
 * Result of a d_2 or j request: a(String) gets the body of an HTTP 200 answer, a(int) the HTTP
 * status of any other answer, or -1 when no answer came.
 */
public interface g_2 {

    void a(int code);

    void a(String data);
}
