/*
 * Reports a show-achievement result as code, message and data string.
 */
package com.welrevio.client.api.callback;

public interface ShowAchivementCallback {
    public void onShowAchivementResult(int resultCode, String resultMsg,String resultData);
}
