/*
 * Signals KYC success, or failure with a result code and message.
 */
package com.welrevio.client.api.callback;

public interface KYCCallback {
    void onSuccess();
    void onFail(int resultCode,String resultMsg);
}
