/*
 * Receives an announcement result: status code, message and announcement URL.
 */
package com.welrevio.client.api.callback;

public interface AnnounceCallback {
    public void onAnnounceResult(int resultCode, String resultMsg, String announceUrl);
}
