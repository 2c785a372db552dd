/*
 * Each request ends in exactly one of these two calls, never both.
 */
package b.d.b.e;

/**
 * Result of an SGHttpClient or SGMultipartClient request: onHttpSuccess gets the body of an HTTP
 * 200 answer, onHttpError the HTTP status of any other answer, or -1 when no answer came.
 */
public interface SGHttpHandler {

    void onHttpError(int code);

    void onHttpSuccess(String data);
}
