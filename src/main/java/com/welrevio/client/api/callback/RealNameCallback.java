/*
 * Delivers a real-name check outcome as a single message string.
 */
package com.welrevio.client.api.callback;

public interface RealNameCallback {

    void onResult(String msg);
}
