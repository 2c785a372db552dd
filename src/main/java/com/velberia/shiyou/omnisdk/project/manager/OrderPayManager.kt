/*
 * Runs an in-app purchase from creating the server order, through payment, to confirming delivery
 * with the server, and shows a bottom progress dialog while it runs. pay() rejects fast repeat
 * taps and offline starts, builds the dialog, then on an IO coroutine creates the order, records
 * the trade locally and hands payment to the channel SDK or the payment plugin. Results come back
 * through an inner callback that, when the order must be updated, calls notifyServiceDeliver to
 * report delivered trades from the local database. A failed report keeps the dialog open with a
 * retry button; the OK and retry buttons share canTry, tryCount, tryOrder and tryCodeMsg with that
 * path, and finished flows end with resetTry and dismissPayDialog.
 */
package com.velberia.shiyou.omnisdk.project.manager

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import com.velberia.shiyou.omnisdk.basic.DialogUIUtils
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.NetworkUtils
import com.velberia.shiyou.omnisdk.basic.UIUtils
import com.velberia.shiyou.omnisdk.basic.build.SDK_NAME
import com.velberia.shiyou.omnisdk.basic.getLayoutId
import com.velberia.shiyou.omnisdk.basic.getString
import com.velberia.shiyou.omnisdk.basic.toJson
import com.velberia.shiyou.omnisdk.basic.toMap
import com.velberia.shiyou.omnisdk.core.callback.inner.PayCallback as InnerPayCallback
import com.velberia.shiyou.omnisdk.core.channel.ChannelManager
import com.velberia.shiyou.omnisdk.core.config.ChannelFunctionName
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode
import com.velberia.shiyou.omnisdk.core.config.SDKInfo
import com.velberia.shiyou.omnisdk.core.db.getUser
import com.velberia.shiyou.omnisdk.core.db.orderTradeDao
import com.velberia.shiyou.omnisdk.core.db.paySuccessUpdateOrderStatus
import com.velberia.shiyou.omnisdk.core.db.updateTradeDao
import com.velberia.shiyou.omnisdk.core.entity.Order
import com.velberia.shiyou.omnisdk.core.entity.OrderResult
import com.velberia.shiyou.omnisdk.core.entity.OrderStatus
import com.velberia.shiyou.omnisdk.core.entity.Product
import com.velberia.shiyou.omnisdk.core.entity.SGResult
import com.velberia.shiyou.omnisdk.core.entity.SupportPlatform
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.core.manager.InitManager
import com.velberia.shiyou.omnisdk.core.plugin.PluginManager
import com.velberia.shiyou.omnisdk.core.service.SDKApiService
import com.velberia.shiyou.omnisdk.project.R
import com.velberia.shiyou.omnisdk.project.buildCreateOrderParams
import com.velberia.shiyou.omnisdk.project.insertTradeDao
import com.velberia.shiyou.omnisdk.project.isProductNotCorrect
import com.velberia.shiyou.omnisdk.project.notifyServerChannelPayed
import com.velberia.shiyou.omnisdk.project.saveChannelOrderId
import com.velberia.shiyou.omnisdk.project.workerNotifyDeliver
import com.velberia.shiyou.omnisdk.project.callback.PayCallback
import com.velberia.shiyou.omnisdk.project.constant.PluginNode
import com.velberia.shiyou.omnisdk.project.interfaces.IPay

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One shared instance comes from getInstance, and every field below holds the state of the current
 * purchase, so a second pay() call replaces the views, callback and retry data of the first.
 */
class OrderPayManager : IPay {
    /**
     * 单例模式
     */
    private object SingletonHolder {
        /**
         * Built when SingletonHolder is first touched, which happens when the companion
         * initialises instance below.
         */
        private val holder = OrderPayManager()
        fun getHolder(): OrderPayManager {
            return holder
        }
    }

    companion object {
        private const val TAG = "OrderPayManager# "

        /**
         * Read once from the holder, so every getInstance call returns the same object.
         */
        private val instance: OrderPayManager = SingletonHolder.getHolder()
        fun getInstance(): OrderPayManager {
            return instance
        }
    }

    /**
     * Set by pay() and used only by the retry button, which needs a callback to report success
     * after a later delivery attempt works.
     */
    private var mCallback : PayCallback? = null
    /**
     * Looked up once, when the singleton is built. When it is null, omniSDKPay reports payNoPlugin
     * and payApi skips the plugin.
     */
    private val payPlugin = PluginManager.getInstance().getPlugin(PluginNode.GOOGLE_PAY.pluginName)
    private var payProcessDialog: Dialog? = null
    private var payProgress : ProgressBar? = null
    /**
     * Set by initUI and cleared by dismissPayDialog, so writes to it after the dialog closes do
     * nothing.
     */
    var contentTextView : TextView? = null
    private var singleOkButton : Button? = null
    private var retryButton : Button? = null
    /**
     * Saved before each delivery report, so the retry button can pass the same order and code pair
     * to mCallback once a later attempt succeeds.
     */
    var tryOrder: Order? = null
    var tryCodeMsg: Pair<Pair<Int, String?>, Pair<Int, String?>>? = null
    /**
     * notifyServiceDeliver sets canTry to true when delivery is not confirmed. tryCount counts the
     * OK taps that were turned into a warning instead of closing the dialog.
     */
    private var canTry = false
    private var tryCount = 0

    @SuppressLint("InflateParams")
    private fun initUI(activity: Activity) {
        // The layout is looked up by name at runtime, while the child views are found through R
        // ids.
        val payProcessLayoutId = getLayoutId("omni_order_process_layout", activity)
        val view = activity.layoutInflater.inflate(payProcessLayoutId, null)
        payProgress = view.findViewById<View>(R.id.progress) as ProgressBar
        contentTextView = view.findViewById<View>(R.id.content) as TextView
        singleOkButton = view.findViewById<View>(R.id.single_ok_button) as Button
        retryButton = view.findViewById<View>(R.id.retry) as Button
        // The dialog is shown from a new main-thread coroutine, so initUI can be called from any
        // thread.
        CoroutineScope(Dispatchers.Main).launch {
            payProcessDialog = DialogUIUtils.showBottomDialog(activity, view)
        }
        // While a retry is pending, the first three OK taps each show a warning dialog. With
        // canTry true, tryCount goes 0, 1, 2, 3 over those taps; the fourth tap sees 3 < 3 as
        // false, resets the state and closes the dialog.
        singleOkButton?.setOnClickListener {
            LogUtils.d(TAG, "canTry:${canTry}, tryCount:${tryCount} ,${canTry and (tryCount < 3)}")
            if (canTry and (tryCount < 3)) {
                tryCount++
                DialogUIUtils.showDialog(it.context, getString("omni_pay_twice_dialog_title", it.context), getString("omni_pay_twice_dialog_content", it.context)) { dialog, _ ->
                    dialog?.dismiss()
                }
            } else {
                resetTry()
                dismissPayDialog()
            }
        }
        // Retry switches the dialog back to progress mode and runs the delivery report again. A
        // result of 1 closes the dialog and reports success; any other result shows the retry
        // button again and shows the dialog again.
        retryButton?.setOnClickListener {
            CoroutineScope(Dispatchers.IO).launch {
                launch(Dispatchers.Main) {
                    showTryButton(it.context, false)
                }
                when (notifyServiceDeliver(it.context)) {
                    1 -> {
                        resetTry()
                        dismissPayDialog()
                        // When no order or code pair was saved, the dialog still closes but no
                        // success is reported.
                        if (tryOrder == null || tryCodeMsg == null) return@launch
                        mCallback?.onSuccess(tryOrder!!, tryCodeMsg!!)
                    }
                    else -> {
                        launch(Dispatchers.Main) {
                            showTryButton(activity, true)
                        }
                        showPayDialog()
                    }
                }
            }
        }
    }

    /**
     * Wraps the public callback for one order. Failure and cancel clear the retry state and close
     * the dialog before they forward, so the caller never sees a dialog that is still open.
     */
    private fun internalPayCallback(activity: Activity, callback: PayCallback, order: Order): InnerPayCallback {

        return object : InnerPayCallback {
            override fun onFailure(codeMsg: Pair<Pair<Int, String?>, Pair<Int, String?>>) {
                resetTry()
                dismissPayDialog()
                callback.onFailure(order, codeMsg)
            }

            override fun onCancel() {
                resetTry()
                dismissPayDialog()
                callback.onCancel()
            }

            /**
             * If updateOrder is false, success is reported at once. If it is true, delivery must
             * first be confirmed with the server, and the dialog stays up until that works or the
             * user gives up.
             */
            override fun onSuccess(
                codeMsg: Pair<Pair<Int, String?>, Pair<Int, String?>>,
                updateOrder: Boolean
            ) {
                LogUtils.d(TAG, "onSuccess: :$updateOrder")
                if (!updateOrder){
                    resetTry()
                    dismissPayDialog()
                    callback.onSuccess(order, codeMsg)
                }else {
                    CoroutineScope(Dispatchers.IO).launch {
                        launch(Dispatchers.Main) {
                            this@OrderPayManager.contentTextView?.text = getString("omni_pay_delivering", activity)
                        }
                        // Stored before the report, so the retry button can finish this purchase
                        // if the report fails.
                        tryOrder = order
                        tryCodeMsg = codeMsg
                        when (notifyServiceDeliver(activity)) {
                            1 -> {
                                LogUtils.debugD(TAG, "notifyServiceDeliver success")
                                resetTry()
                                dismissPayDialog()
                                callback.onSuccess(order, codeMsg)
                            }
                            else -> {
                                LogUtils.debugD(TAG, "notifyServiceDeliver fail, show try dialog")
                                launch(Dispatchers.Main) {
                                    showTryButton(activity, true)
                                }
                                showPayDialog()
                            }
                        }
                    }
                }
            }

            /**
             * Carries the raw payment response as well. Without updateOrder it reports success at
             * once. With updateOrder, the steps depend on the channel name.
             */
            override fun onResponseBody(
                payResponse: Map<String, Any?>,
                codeMsg: Pair<Pair<Int, String?>, Pair<Int, String?>>,
                updateOrder: Boolean
            ) {
                LogUtils.d(TAG, "onResponseBody: :$updateOrder")
                if (!updateOrder){
                    resetTry()
                    callback.onSuccess(order, codeMsg)
                }else {
                    CoroutineScope(Dispatchers.IO).launch {
                        // The transsion channel saves the channel order id from the response and
                        // reports success whatever that save returned; the result is only logged.
                        when(SDKInfo.omniChannelName) {
                            "transsion" -> {
                                val saveChannelOrderIdResult = payResponse.saveChannelOrderId()
                                LogUtils.i(TAG, "onResponseBody saveChannel result:$saveChannelOrderIdResult")
                                resetTry()
                                dismissPayDialog()
                                callback.onSuccess(order, codeMsg)
                            }
                            else -> {
                                launch(Dispatchers.Main) {
                                    this@OrderPayManager.contentTextView?.text = getString("omni_pay_delivering", activity)
                                }
                                tryOrder = order
                                tryCodeMsg = codeMsg
                                // Except when the channel name equals the Google Pay plugin name,
                                // the response JSON is written to the local order first. join
                                // waits for that write before notifyServiceDeliver reads the
                                // table.
                                if (SDKInfo.omniChannelName != PluginNode.GOOGLE_PAY.pluginName) {
                                    paySuccessUpdateOrderStatus(
                                        activity, order.orderId, payResponse.toJson()
                                    ).join()
                                }
                                when (notifyServiceDeliver(activity)) {
                                    1 -> {
                                        LogUtils.debugD(TAG, "notifyServiceDeliver success")
                                        resetTry()
                                        dismissPayDialog()
                                        callback.onSuccess(order, codeMsg)
                                    }
                                    else -> {
                                        LogUtils.debugD(TAG, "notifyServiceDeliver fail, show try dialog")
                                        launch(Dispatchers.Main) {
                                            showTryButton(activity, true)
                                        }
                                        showPayDialog()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the retry state, so the next OK tap closes the dialog.
     */
    fun resetTry() {
        canTry = false
        tryCount = 0
    }

    /**
     * A new MainScope on each call makes the show run on the main thread, whichever thread the
     * caller is on.
     */
    private fun showPayDialog() {
        MainScope().launch {
            payProcessDialog?.show()
        }
    }

    /**
     * This version launches in the scope it is called on, so it is cancelled together with that
     * scope.
     */
    fun CoroutineScope.showPayDialog() {
        launch(Dispatchers.Main) {
            payProcessDialog?.show()
        }
    }

    /**
     * Drops the view references and dismisses the dialog on the main thread. A later pay() must
     * call initUI again before these views can be used.
     */
    fun dismissPayDialog() {
        MainScope().launch {
            payProgress = null
            contentTextView = null
            singleOkButton = null
            retryButton = null
            payProcessDialog?.dismiss()
        }
    }

    /**
     * This version launches in the scope it is called on, so it is cancelled together with that
     * scope.
     */
    fun CoroutineScope.dismissPayDialog() {
        launch(Dispatchers.Main) {
            payProgress = null
            contentTextView = null
            singleOkButton = null
            retryButton = null
            payProcessDialog?.dismiss()
        }
    }

    /**
     * Switches the dialog between retry mode (retry button visible, progress hidden, network error
     * text) and delivering mode. It touches views, so callers run it on the main thread.
     */
    fun showTryButton(context: Context, show : Boolean) {
        if (show) {
            retryButton?.visibility = View.VISIBLE
            payProgress?.visibility = View.INVISIBLE
            contentTextView?.text = getString("omni_pay_network_error_try", context)
        } else {
            retryButton?.visibility = View.INVISIBLE
            payProgress?.visibility = View.VISIBLE
            contentTextView?.text = getString("omni_pay_try_delivering", context)
        }
    }

    /**
     * Uses the payment plugin when no channel SDK handles payment. Without a plugin it fails at
     * once with payNoPlugin and passes the order it already created.
     */
    private fun omniSDKPay(
        activity: Activity,
        product: Product,
        order: Order,
        callback: PayCallback
    ) {
        if (payPlugin == null) {
            //未接入支付插件
            LogUtils.e(
                TAG,
                "${SDK_NAME}SDK Pay Failed, Please check whether the payment plugin is configured in the [project_config.json] file."
            )
            callback.onFailure(order, Pair(OmniResponseCode.payNoPlugin, null))
        } else {
            payPlugin.pay(activity, product, order, internalPayCallback(activity, callback, order))
        }
    }

    /**
     * Returns the server code and message together with the order. The order is non-null only when
     * the server code equals the success code and the result holds order info.
     */
    suspend fun createOrder(
        context: Context,
        product: Product
    ): Pair<Pair<Int, String?>, Order?> = withContext(Dispatchers.IO) {
        // When no user is stored, it returns the login-failed code without calling the server.
        val loginUser: User =
            getUser(context) ?: return@withContext Pair(
                OmniResponseCode.payCreateOrderFailedWithLoginFailed,
                null
            )
        val map = mutableMapOf<String, Any>()
        // Stays (-1, "unknown") for a bad product, a null server result or an unsupported
        // platform. pay() maps that value to payCreateOrderFailed.
        var rsCodeMsg: Pair<Int, String?> = Pair(-1, "unknown")
        var rsOrder: Order? = null
        // 根据不同平台参数构建Map
        when (InitManager.getInstance().supportPlatform) {
            // Checks the product, builds the request map from the context, user and product, then
            // reads the server result.
            SupportPlatform.OMNI_EN -> {
                if (isProductNotCorrect(product)){
                    LogUtils.i(TAG, "createOrder---> product has parameters empty,${product}")
                    return@withContext Pair(rsCodeMsg, rsOrder)
                }
                map.buildCreateOrderParams(
                    context, loginUser, product
                )
                val resultBean: SGResult<OrderResult>? =
                    SDKApiService.createOrder(map)
                LogUtils.i(TAG, "createOrder sgResult：$resultBean")
                // 解析返回创建订单结果
                resultBean?.let {
                    rsCodeMsg = Pair(it.code, it.reason)
                    if (it.code == OmniResponseCode.success.first) {
                        val orderInfo = it.result?.orderInfo
                        if (orderInfo != null) {
                            LogUtils.debugD(TAG, "orderInfo " + orderInfo)
                            // extInfo is stored as JSON, or as an empty string when the server
                            // sent none.
                            val orderStr = orderInfo.extInfo?.toJson() ?: ""
                            rsOrder = Order(orderInfo.tradeNo, orderStr)
                        }
                    }
                }
            }
            // Follows the same steps as OMNI_EN.
            SupportPlatform.SG -> {
                if (isProductNotCorrect(product)){
                    LogUtils.i(TAG, "createOrder---> product has parameters empty,${product}")
                    return@withContext Pair(rsCodeMsg, rsOrder)
                }
                map.buildCreateOrderParams(
                    context, loginUser, product
                )
                val resultBean: SGResult<OrderResult>? =
                    SDKApiService.createOrder(map)

                LogUtils.i(TAG, "createOrder sgResult：$resultBean")
                // 解析返回创建订单结果
                resultBean?.let {
                    rsCodeMsg = Pair(it.code, it.reason)
                    if (it.code == OmniResponseCode.success.first) {
                        val orderInfo = it.result?.orderInfo
                        if (orderInfo != null) {
                            LogUtils.debugD(TAG, "orderInfo " + orderInfo)
                            val orderStr = orderInfo.extInfo?.toJson() ?: ""
                            rsOrder = Order(orderInfo.tradeNo, orderStr)
                        }
                    }
                }
            }
            else -> {}
        }
        return@withContext Pair(rsCodeMsg, rsOrder)

    }

    // 返回值：1 已发货，2 未发货（可重试），3 本地无订单记录
    suspend fun notifyServiceDeliver(context: Context): Int = withContext(Dispatchers.IO) {
        // Reads all local trades, keeps those in DELIVERED status and reports the first one with a
        // non-empty notifyJson. Along the way it shows the dialog and sets canTry, which the OK
        // button then checks.
        LogUtils.i(TAG, "notifyServiceDeliver start")
        val allList = orderTradeDao(context).getAll()
        LogUtils.d(TAG, "notifyServiceDeliver all-list: $allList")
        showPayDialog()
        if (allList.isNullOrEmpty()) {
            LogUtils.i(TAG, "notifyServiceDeliver database is null")
            // With no local trades, tryCount 5 and canTry false make the next OK tap close the
            // dialog at once.
            tryCount = 5
            canTry = false
            return@withContext 3
        }
        var deliveredList = allList.filter { it.orderStatus == OrderStatus.DELIVERED.name }
        // If no trade is DELIVERED yet, it waits 100 ms and reads the table once more.
        if (deliveredList.isEmpty()) {
            // 数据库更新可能有延迟，稍后重新查询
            LogUtils.d(TAG, "notifyServiceDeliver database update delay, retry Query DELIVERED-list ")
            delay(100)
            deliveredList = orderTradeDao(context).getAll()!!.filter { it.orderStatus == OrderStatus.DELIVERED.name }
        }
        LogUtils.d(TAG, "notifyServiceDeliver DELIVERED-list: $deliveredList")
        // The loop returns on the first trade whose notifyJson is not empty. If every trade has an
        // empty notifyJson, it falls through and returns 2.
        for (trade in deliveredList) {
            LogUtils.i(TAG, "notifyServiceDeliver trade: $trade")
            if (trade.notifyJson.isNotEmpty()) {
                when (SDKInfo.omniChannelName) {
                    "transsion" -> {
                        // For transsion it returns 1 even when saving the channel order id fails.
                        // The trade is marked COMPLETE only when the save works.
                        val saveChannelOrderIdResult = trade.notifyJson.toMap()!!.saveChannelOrderId()
                        LogUtils.i(TAG, "onResponseBody saveChannel result:$saveChannelOrderIdResult")
                        if (saveChannelOrderIdResult) {
                            // join waits for the status update, so the trade is COMPLETE before 1
                            // is returned.
                            updateTradeDao(
                                context, trade.orderId, OrderStatus.COMPLETE, ";" + OrderStatus.COMPLETE.name
                            ).join()
                        }
                        return@withContext 1
                    }
                    else -> {
                        val handleResult = trade.notifyJson.toMap()!!.notifyServerChannelPayed()
                        LogUtils.i(TAG, "notifyServiceDeliver handleResult: $handleResult")
                        // A failed server report leaves the trade DELIVERED, so the next retry
                        // finds it and sends it again.
                        if (!handleResult) {
                            canTry = true
                            LogUtils.i(TAG, "notifyServiceDeliver isDelivered false")
                            return@withContext 2
                        }
                        updateTradeDao(
                            context, trade.orderId, OrderStatus.COMPLETE, ";" + OrderStatus.COMPLETE.name
                        ).join()
                        LogUtils.i(TAG, "notifyServiceDeliver isDelivered true")
                        return@withContext 1
                    }
                }
            }
        }
        LogUtils.i(TAG, "notifyServiceDeliver withContext lost")
        canTry = true
        return@withContext 2
    }

    /**
     * A fast double tap returns without calling the callback. The dialog is built before the
     * network check.
     */
    override fun pay(activity: Activity, product: Product, callback: PayCallback) {
        if (UIUtils.isFastDoubleClick()) {
            LogUtils.d(TAG, "isFastDoubleClick true, pay cancel.")
            return
        }
        mCallback = callback
        initUI(activity)
        LogUtils.i(TAG, "start pay, product: $product ")

        if (!NetworkUtils.isConnected(activity)) {
            callback.onFailure(null, Pair(OmniResponseCode.networkError, null))
            return
        }

        CoroutineScope(Dispatchers.IO).launch {
            LogUtils.i(TAG, "start create order... ")
            // 1.创建订单
            val (code, order) = createOrder(activity, product)
            LogUtils.i(TAG, "create code-is: ${code.first}, order-is: $order")
            // Server code 8010 maps to payFailedProductNoSupport and 2009 to payFailedNoProduct.
            // Code -1 or a missing order maps to payCreateOrderFailed. Each failure passes the
            // server's code pair as the second element.
            if (code.first == 8010) {
                dismissPayDialog()
                LogUtils.e(TAG, "pay fail, error code 200080")
                callback.onFailure(null, Pair(OmniResponseCode.payFailedProductNoSupport, code))
                return@launch
            } else if (code.first == 2009) {
                dismissPayDialog()
                LogUtils.e(TAG, "pay fail, error code 200081")
                callback.onFailure(null, Pair(OmniResponseCode.payFailedNoProduct, code))
                return@launch
            } else if (code.first == -1 || order == null) {
                dismissPayDialog()
                LogUtils.e(TAG, "pay fail, error code 200053")
                callback.onFailure(null, Pair(OmniResponseCode.payCreateOrderFailed, code))
                return@launch
            } else {
                // The trade is saved locally before payment starts, so notifyServiceDeliver can
                // find it later.
                activity.insertTradeDao(order, product)
                LogUtils.i(TAG, "create order success, start pay")
                //2.发起支付
                val channel = ChannelManager.getInstance().channel
                // The channel is checked first: SINGLETON_PAY hands payment to the channel SDK,
                // and a channel that supports neither payment type falls back to the plugin. With
                // no channel at all, the plugin is used as well.
                if (channel != null) {
                    if (channel.isSupported(ChannelFunctionName.SINGLETON_PAY.name)) {
                        //渠道SDK支付
                        LogUtils.debugI(TAG, "pay: channel-pay, SINGLETON_PAY")
                        channel.pay(
                            activity, product, order, internalPayCallback(activity, callback, order)
                        )
                    } else if (channel.isSupported(ChannelFunctionName.INTEGRATED_PAY.name)) {
                        //Omni集成渠道支付
                        LogUtils.debugI(TAG, "pay: channel-pay, INTEGRATED_PAY")
                        //TODO - just flag. not implementation in release.
                    } else {
                        //支付插件支付
                        omniSDKPay(activity, product, order, callback)
                    }
                } else {
                    //支付插件支付
                    omniSDKPay(activity, product, order, callback)
                }
            }
        }
    }

    /**
     * Calls the channel and the plugin, each only if present, and both use the same callback.
     */
    internal fun payApi(context: Context, callback: InnerPayCallback) {
        ChannelManager.getInstance().channel?.payApi(context, callback)
        payPlugin?.payApi(context, callback)
    }

    /**
     * Starts payApi with a callback that ignores every result, then runs workerNotifyDeliver on an
     * IO coroutine, tagged "restoreNotify".
     */
    override fun restoreNotify(activity: Activity) {
        payApi(activity, object : InnerPayCallback {
            override fun onSuccess(
                codeMsg: Pair<Pair<Int, String?>, Pair<Int, String?>>,
                updateOrder: Boolean
            ) {

            }

            override fun onFailure(codeMsg: Pair<Pair<Int, String?>, Pair<Int, String?>>) {
            }

            override fun onCancel() {
            }

            override fun onResponseBody(
                payResponse: Map<String, Any?>,
                codeMsg: Pair<Pair<Int, String?>, Pair<Int, String?>>,
                updateOrder: Boolean
            ) {
            }
        })
        CoroutineScope(Dispatchers.IO).launch {
            activity.workerNotifyDeliver("restoreNotify")
        }
    }

}
