/*
 * Receives the display events of one ad id: show failure or success, click, close, reward with its
 * type, and leaving the app. Each event carries the ad source.
 */
package com.velberia.shiyou.omnisdk.core.callback.inner

interface AdShowCallback {
    /**
     * 展示失败
     */
    fun onShowFailed(adId: String, error: Pair<Int, String>)

    /**
     * 展示成功
     */
    fun onShownSucceed(adId: String, adSource: String)

    /**
     * 点击
     */
    fun onClicked(adId: String, adSource: String)

    /**
     * 关闭
     */
    fun onClosed(adId: String, adSource: String)

    /**
     * 给予奖励
     */
    fun onHaveRewarded(adId: String, adSource: String, type: String)

    /**
     * 离开应用
     */
    fun onLeaveActivity(adId: String, adSource: String)
}
