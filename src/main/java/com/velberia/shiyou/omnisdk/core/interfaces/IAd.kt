/*
 * Declares rewarded video, interstitial and banner ad operations. Each format has a load step, a
 * readiness check and a show step keyed by an ad id string. Load and show results arrive through
 * callbacks, while readiness checks take untyped varargs and return a Boolean directly.
 */
package com.velberia.shiyou.omnisdk.core.interfaces

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.velberia.shiyou.omnisdk.core.callback.inner.AdLoadCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.AdShowCallback

/**
 * Only the banner calls need an Activity, and showBanner takes a gravity and an optional container
 * for placement; hideBanner reports nothing back.
 */
interface IAd {

    // 加载激励视频
    fun loadReward(context: Context, adId: String, callback: AdLoadCallback)

    // 激励视频是否准备好
    fun isRewardReady(vararg objects: Any): Boolean

    // 显示激励视频
    fun showReward(context: Context, adId: String, callback: AdShowCallback)


    // 是否准备好插屏
    fun isInterstitialReady(vararg objects: Any): Boolean

    // 加载插屏
    fun loadInterstitial(context: Context, adId: String, callback: AdLoadCallback)

    // 显示插屏
    fun showInterstitial(context: Context, adId: String, callback: AdShowCallback)


    // 加载横幅
    fun loadBanner(activity: Activity, adId: String, callback: AdLoadCallback)

    // 横幅是否准备好
    fun isBannerReady(vararg objects: Any): Boolean

    // 显示横幅
    fun showBanner(
        activity: Activity,
        adId: String,
        gravity: Int,
        container: ViewGroup?,
        callback: AdShowCallback
    )

    // 隐藏横幅
    fun hideBanner(activity: Activity, adId: String)

}
