/*
 * Reports share success or failure, each with an untyped result object.
 */
package com.welrevio.client.api.callback;

public interface ShareCallBack {
    void onShareSuccess(Object resultInfo);

    void onShareFail(Object resultInfo);
}
