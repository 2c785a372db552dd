package sdk.core.base.http;

import b.d.b.e.d_2;
import b.d.b.e.g_2;

import java.util.Map;

/**
 * Form POSTs through d_2 for callers that take their result as an HttpCallback (of this package or
 * of internal.sdk.base.net). The callback is called on a background thread.
 */
public class HttpRequest {

    public static void post(String url, Map<String, Object> params, HttpCallback callback) {
        postWithRetry(url, 0, params, callback);
    }

    public static void postWithRetry(String url, int retryTimes, Map<String, Object> params, final HttpCallback callback) {
        d_2.b(url, retryTimes, params, new g_2() {
            @Override
            public void a(int code) {
                callback.onError(code);
            }

            @Override
            public void a(String data) {
                callback.onSuccess(data);
            }
        });
    }

    public static void post(String url, Map<String, Object> params, final internal.sdk.base.net.HttpCallback callback) {
        d_2.b(url, 0, params, new g_2() {
            @Override
            public void a(int code) {
                callback.onError(code);
            }

            @Override
            public void a(String data) {
                callback.onResponse(data);
            }
        });
    }
}
