/*
 * Per-event ad callbacks where every method carries the ad name and group id, so one listener can
 * tell ads apart. Reward and show-failure events add a message, and a load failure adds an error
 * code as well.
 */
package com.welrevio.client.api.callback;

public interface IAdShowListener {

    public void onAdShown(String name, String groupId);

    //广告被点击
    public void onAdClicked(String name, String groupId);

    //广告关闭
    public void onAdClosed(String name, String groupId);

    //用户点击了应用外的流程如下载或跳转，不会打开新的activity
    public void onAdLeftApplication(String name, String groupId);

    //广告奖励已发放
    public void onAdHadRewared(String name, String groupId, String msg);

    //广告加载失败
    public void onAdLoadFailed(String name, String groupId, int errorCode, String msg);

    //广告已加载
    public void onAdLoaded(String name, String groupId);

    //广告显示失败
    public void onAdShowFailed(String name, String groupId, String msg);

}
