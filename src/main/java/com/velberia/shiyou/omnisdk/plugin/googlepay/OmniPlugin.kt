/*
 * Google Play payment plugin: it claims only the PAY function and forwards the create, start,
 * resume and destroy events, payment launches and SKU queries to the shared BillingManager
 * singleton. onCreate is where the billing client is initialised with the activity, so it has to
 * run before pay or a query can use that client. Every call reaches the same instance from
 * getInstance.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.annotation.Keep
import com.velberia.shiyou.omnisdk.core.callback.inner.PayCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.ResultCallback
import com.velberia.shiyou.omnisdk.core.config.PluginFunctionName
import com.velberia.shiyou.omnisdk.core.entity.Order
import com.velberia.shiyou.omnisdk.core.entity.Product
import com.velberia.shiyou.omnisdk.core.entity.SkuType
import com.velberia.shiyou.omnisdk.core.plugin.GeneralPlugin

class OmniPlugin : GeneralPlugin() {

    override fun isSupported(functionName: String): Boolean {
        // Only PAY matches, compared by the enum constant's name, so login, share or any other
        // function request is declined.
        return functionName == PluginFunctionName.PAY.name
    }

    override fun isMethodSupported(methodName: String): Boolean {
        // Names are matched exactly and case-sensitively; any other method name returns false.
        return "showScoreDialog" == methodName || "querySkuDetailsList" == methodName
    }

    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        super.onCreate(activity, savedInstanceState)
        BillingManager.getInstance().initBillingClient(activity)
    }

    override fun onStart(activity: Activity) {
        super.onStart(activity)
        BillingManager.getInstance().onStart(activity)
    }

    override fun onResume(activity: Activity) {
        super.onResume(activity)
        BillingManager.getInstance().onResume()
    }

    override fun onDestroy(activity: Activity) {
        super.onDestroy(activity)
        BillingManager.getInstance().onDestroy(activity)
    }

    override fun pay(activity: Activity, product: Product, order: Order, callback: PayCallback) {
        BillingManager.getInstance().launchBillingFlow(activity, product, order, callback)
    }

    override fun payApi(context: Context, callback: PayCallback) {
        BillingManager.getInstance().handleUnConsumeOrUnAcknowledge()
    }

    @Keep
    fun querySkuDetailsList(skusList: List<String>, skuType: Int, callback: ResultCallback) {
        BillingManager.getInstance().querySkuDetailsAsync(skusList, toSkuType(skuType), callback)
    }

    /**
     * Overload for callers that already hold a SkuType; the value goes straight to
     * querySkuDetailsAsync.
     */
    @Keep
    fun querySkuDetailsList(skusList: List<String>, skuType: SkuType, callback: ResultCallback) {
        BillingManager.getInstance().querySkuDetailsAsync(skusList, skuType, callback)
    }
}
