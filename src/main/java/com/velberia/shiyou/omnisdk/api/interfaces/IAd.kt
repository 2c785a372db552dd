package com.velberia.shiyou.omnisdk.api.interfaces

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.velberia.shiyou.omnisdk.api.callback.AdLoadCallback
import com.velberia.shiyou.omnisdk.api.callback.AdShowCallback

/**
 * Each format follows load, then an isReady check, then show, and the show methods take the same
 * adId that was loaded.
 */
interface IAd {
    /**
     * 加载激励广告。
     * @param context object.
     * @param adId String.
     * @param callback AdLoadCallback.
     */
    fun loadRewardAd(context: Context, adId: String, callback: AdLoadCallback)

    /**
     * 显示激励广告。
     * @param context  对象，广告id, 显示回调
     */
    fun showRewardAd(context: Context, adId: String, callback: AdShowCallback)

    /**
     * 激励广告是否准备好。
     */
    fun isRewardAdReady(vararg objects: Any): Boolean

    /**
     * 加载插屏广告
     * @param context object.
     * @param adId String.
     * @param callback AdLoadCallback.
     */
    fun loadInterstitialAd(context: Context, adId: String, callback: AdLoadCallback)

    /**
     * 显示插屏广告
     * @param context  对象，广告id, 显示回调
     */
    fun showInterstitialAd(context: Context, adId: String,callback: AdShowCallback)

    /**
     * 插屏广告是否准备好
     */
    fun isInterstitialAdReady(vararg objects: Any): Boolean

    /**
     * 加载Bannner广告
     * @param activity Activity.
     * @param adId String.
     * @param callback AdLoadCallback.
     */
    fun loadBannerAd(activity: Activity, adId: String, callback: AdLoadCallback)

    /**
     * 显示Banner广告
     * @param activity  页面，广告id, 位置, 容器, 显示回调
     */
    fun showBannerAd(activity: Activity, adId: String,gravity: Int,container: ViewGroup? ,callback: AdShowCallback)

    /**
     * Banner广告是否准备好
     */
    fun isBannerAdReady(vararg objects: Any): Boolean

    /**
     * 隐藏Banner广告
     * @param activity Activity.
     */
    fun hideBannerAd(activity: Activity,  adId: String)


}
