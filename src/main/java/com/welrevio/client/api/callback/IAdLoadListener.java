/*
 * Reports an ad load outcome: message on success, code and message otherwise.
 */
package com.welrevio.client.api.callback;

public interface IAdLoadListener {
    //广告已加载
    void onAdLoaded(String msg);

    //广告加载失败
    void onAdFailedToLoad( int code,String msg);

}
