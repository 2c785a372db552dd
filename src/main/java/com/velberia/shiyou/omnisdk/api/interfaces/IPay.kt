package com.velberia.shiyou.omnisdk.api.interfaces

import android.app.Activity
import androidx.annotation.MainThread
import com.velberia.shiyou.omnisdk.api.callback.PayCallback
import com.velberia.shiyou.omnisdk.api.entity.Product

/**
 * Both calls are MainThread and need an Activity to be present.
 */
interface IPay {

    /**
     * 支付service
     * @param activity 页面
     * @param product 支付参数
     * @param callback 支付回调
     */
    @MainThread
    fun pay(activity: Activity, product: Product, callback: PayCallback)

    /**
     * 支付结果消息查询
     */
    @MainThread
    fun restoreNotify(activity: Activity)


}
