/*
 * Ad event callbacks, most keyed by group id and ad type. Failures carry a result code and
 * message, and a reward arrives as a RewaredInfo object. onAdLeftApplication takes no arguments.
 */
package com.welrevio.client.api.callback;

import com.welrevio.client.api.entity.RewaredInfo;

public interface IAdsListener {

    //广告已显示
    void onAdShown(String groupId, String type);

    //广告加载失败
    void onAdLoadFailed(int resultCode, String groupId, String type, String msg);


    //广告显示失败
    void onAdShowFailed(int resultCode, String groupId, String type, String msg);

    //广告被点击
    void onAdClicked(String groupId, String type);

    //广告关闭
    void onAdClosed(String groupId, String type);

    //用户点击了应用外的流程如下载或跳转，不会打开新的activity
    void onAdLeftApplication();

    //广告奖励已发放
    void onAdHadRewared(RewaredInfo rewaredInfo);

    void onAdLoaded(String groupId, String msg);
}
