/*
 * Reports whether loading the ad with the given id failed or succeeded.
 */
package com.velberia.shiyou.omnisdk.core.callback.inner

interface AdLoadCallback {
    /**
     * 加载广告失败
     */
    fun onLoadFailed(adId: String, error: Pair<Int, String>)

    /**
     * 加载广告成功
     */
    fun onLoadSucceed(adId: String, adSource: String)
}
