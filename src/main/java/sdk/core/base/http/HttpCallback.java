/*
 * The callback that HttpRequest.post and postWithRetry take; its twin in internal.sdk.base.net
 * calls success onResponse.
 */
package sdk.core.base.http;

/**
 * Result of an HttpRequest post: onSuccess gets the body of an HTTP 200 answer, onError the status
 * of any other answer, or -1 when no answer came.
 */
public interface HttpCallback {

    void onSuccess(String data);

    void onError(int code);
}
