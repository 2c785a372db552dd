/*
 * Same two outcomes as sdk.core.base.http.HttpCallback, with onResponse in place of onSuccess;
 * HttpRequest has a post overload for each.
 */
package internal.sdk.base.net;

/**
 * Result of a sdk.core.base.http.HttpRequest post: onResponse gets the body of an HTTP 200 answer,
 * onError the status of any other answer, or -1 when no answer came.
 */
public interface HttpCallback {

    void onError(int code);

    void onResponse(String data);
}
