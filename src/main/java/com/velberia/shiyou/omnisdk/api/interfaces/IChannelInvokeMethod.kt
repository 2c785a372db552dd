/*
 * Declares channel-specific calls for SKU queries, floating ad entries, event reporting and a
 * rewarded badge. Each takes either an Activity, a Context or a JSON string, and none returns a
 * value.
 */
package com.velberia.shiyou.omnisdk.api.interfaces

import android.app.Activity
import android.content.Context
import com.velberia.shiyou.omnisdk.api.callback.ResultCallback
import com.velberia.shiyou.omnisdk.core.entity.SkuType

/**
 * 渠道独特的接口方法
 */
interface IChannelInvokeMethod {

    /**
     * 商品查询
     */
    fun  querySkuDetailsList(skusList: List<String>, skuType: Int, callback: ResultCallback)

    /**
     * This overload takes the SkuType type instead of a raw Int, and both overloads report through
     * ResultCallback.
     */
    fun  querySkuDetailsList(skusList: List<String>, skuType: SkuType, callback: ResultCallback)

    /**
     * 显示悬浮广告入口
     */
    fun  showFloatAd(activity: Activity)

    /**
     * 关闭悬浮广告入口
     */
    fun  closeFloatAd(activity: Activity)

    /**
     * 事件上报
     */
    fun onSunitEvent(context: Context, jsonStr: String)

    /**
     * 显示激励广告图标
     */
    fun showRewardedBadgeView(jsonStr: String)

}
