/*
 * Declares payment. pay takes the Activity, the Product and the Order and reports through a
 * PayCallback; payApi uses the same callback type with only a Context.
 */
package com.velberia.shiyou.omnisdk.core.interfaces

import android.app.Activity
import android.content.Context
import com.velberia.shiyou.omnisdk.core.callback.inner.PayCallback
import com.velberia.shiyou.omnisdk.core.entity.Order
import com.velberia.shiyou.omnisdk.core.entity.Product

interface IPay {

    // 支付api
    fun payApi(context: Context, callback: PayCallback)

    // 支付
    fun pay(
        activity: Activity,
        product: Product,
        order: Order,
        callback: PayCallback
    )
}
