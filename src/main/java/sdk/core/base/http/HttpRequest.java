/*
 * Both overloads adapt SGHttpClient's SGHttpHandler to the caller's callback and pass the status
 * code or body through unchanged.
 */
package sdk.core.base.http;

import b.d.b.e.SGHttpClient;
import b.d.b.e.SGHttpHandler;

import java.util.Map;

/**
 * Form POSTs through SGHttpClient for callers that take their result as an HttpCallback (of this
 * package or of internal.sdk.base.net). The callback is called on a background thread.
 */
public class HttpRequest {

    public static void post(String url, Map<String, Object> params, HttpCallback callback) {
        // The plain post makes no retries.
        postWithRetry(url, 0, params, callback);
    }

    /**
     * retryTimes goes to SGHttpClient unchanged.
     */
    public static void postWithRetry(String url, int retryTimes, Map<String, Object> params, final HttpCallback callback) {
        SGHttpClient.post(url, retryTimes, params, new SGHttpHandler() {
            @Override
            public void onHttpError(int code) {
                callback.onError(code);
            }

            @Override
            public void onHttpSuccess(String data) {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * Same request with no retries for the other callback type. The two HttpCallback types share a
     * simple name, so the overload is chosen by the argument's declared type, and a bare null
     * argument would not compile.
     */
    public static void post(String url, Map<String, Object> params, final internal.sdk.base.net.HttpCallback callback) {
        SGHttpClient.post(url, 0, params, new SGHttpHandler() {
            @Override
            public void onHttpError(int code) {
                callback.onError(code);
            }

            @Override
            public void onHttpSuccess(String data) {
                callback.onResponse(data);
            }
        });
    }
}
