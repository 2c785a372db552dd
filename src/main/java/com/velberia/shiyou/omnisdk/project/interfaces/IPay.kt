package com.velberia.shiyou.omnisdk.project.interfaces

import android.app.Activity
import com.velberia.shiyou.omnisdk.core.entity.Product
import com.velberia.shiyou.omnisdk.project.callback.PayCallback

/**
 * Purchase entry point; the result of pay is delivered only through PayCallback.
 */
interface IPay {

    /**
     * 购买
     *
     * @param activity      activity
     * @param product       商品
     * @param callback      支付回调
     */
    fun pay(activity: Activity, product: Product, callback: PayCallback)

    /**
     * Takes no callback, so the caller gets no completion result.
     */
    fun restoreNotify(activity: Activity)
}
