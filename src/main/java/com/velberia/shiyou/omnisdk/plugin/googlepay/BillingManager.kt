/*
 * Runs the Google Play Billing side of the SDK's payment flow. It owns one BillingClient, keeps it
 * connected with a doubling retry delay, launches purchases, and turns each purchase result into
 * stored order states and calls on the current PayCallback. A launch goes from launchBillingFlow
 * to the SKU query to the billing UI, and its outcome comes back through onPurchasesUpdated.
 * Purchases found by the delayed query in onResume, or after a disconnected setup, enter the same
 * processPurchases path, which writes the order state and then reports a failure or moves on to
 * consume (INAPP) or acknowledge (other types). initBillingClient must run before any call that
 * waits on the client, and onDestroy ends the connection, cancels the scope and drops the
 * singleton.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResult
import com.android.billingclient.api.querySkuDetails
import com.velberia.shiyou.omnisdk.basic.ApplicationCache
import com.velberia.shiyou.omnisdk.basic.BuglyUtils
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.network.service.NetworkManager
import com.velberia.shiyou.omnisdk.basic.network.service.NetworkStateCallback
import com.velberia.shiyou.omnisdk.basic.postDelayed
import com.velberia.shiyou.omnisdk.basic.printDebugStackTrace
import com.velberia.shiyou.omnisdk.basic.toJson
import com.velberia.shiyou.omnisdk.core.callback.inner.PayCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.ResultCallback
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode
import com.velberia.shiyou.omnisdk.core.db.getUser
import com.velberia.shiyou.omnisdk.core.db.updateTradeDao
import com.velberia.shiyou.omnisdk.core.entity.DataEvent
import com.velberia.shiyou.omnisdk.core.entity.Order
import com.velberia.shiyou.omnisdk.core.entity.OrderStatus
import com.velberia.shiyou.omnisdk.core.entity.Product
import com.velberia.shiyou.omnisdk.core.entity.SkuType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlin.math.min

/**
 * One instance serves one activity lifecycle and is reached through getInstance. It is both the
 * purchase listener given to the BillingClient and a network callback registered in onStart. Its
 * mutable fields (skuTradeMap, launchSku, payCallback, reconnectTime) are shared between the
 * billing listener callbacks and coroutines running on coroutineScope.
 */
class BillingManager private constructor() : PurchasesUpdatedListener, NetworkStateCallback {

    /**
     * Null until initBillingClient and again after onDestroy. Every wait written as
     * billingClient.filterNotNull() suspends while it is null and resumes as soon as a client is
     * set here.
     */
    private val _billingClient = MutableStateFlow<BillingClient?>(null)
    internal val billingClient = _billingClient.asStateFlow()
    /**
     * Serves nearly all background work of this instance. It is not tied to any lifecycle scope,
     * and only onDestroy cancels it.
     */
    internal val coroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * Replaced on each launchBillingFlow and never cleared. Every notify method reports to it,
     * including results for purchases that the delayed queries find for older orders.
     */
    internal var payCallback: PayCallback? = null
    /**
     * Maps an order id to (SKU type, order status) for orders launched through launchBillingFlow.
     * Entries are added only there, and both updateSku overloads change only an existing entry, so
     * ids from other sources never enter the map. onPurchasesUpdated processes only purchases
     * whose order id is a key here.
     */
    private val skuTradeMap = HashMap<String, Pair<SkuType, OrderStatus>>()
    /**
     * Delay before the next connection attempt. connectToPlayBillingService doubles it, and a
     * successful setup resets it to 1000 ms.
     */
    internal var reconnectTime = RECONNECT_TIMER_START_MILLISECONDS
    /**
     * Loaded asynchronously in initBillingClient. Until that finishes, or when no user is stored,
     * data events carry an empty user id.
     */
    private var launchCpUid: String? = null
    /**
     * (order id, SKU type) of the most recent launch. It decides whether a success counts as this
     * launch's payment or a recovered one, whether an unconsumed result is a repeated
     * subscription, and which order is marked cancelled.
     */
    private var launchSku: Pair<String, SkuType>? = null

    companion object {
        private const val TAG = "BillingManager# "

        /**
         * Max time of 15 minutes
         */
        private const val RECONNECT_TIMER_MAX_TIME_MILLISECONDS = 15 * 60 * 1000L

        /**
         * Start value of the reconnect time
         */
        private const val RECONNECT_TIMER_START_MILLISECONDS = 1L * 1000L

        @Volatile
        private var instance: BillingManager? = null

        fun getInstance(): BillingManager =
            instance ?: synchronized(this) {
                instance ?: BillingManager().also { instance = it }
            }
    }

    /**
     * Registers for network events so that onNetworkAvailable can restart a dropped billing
     * connection; onDestroy removes the same registration.
     */
    internal fun onStart(context: Context) {
        NetworkManager.getInstance(context).addCallback(this)
    }

    /**
     * Tears down in a fixed order: the network callback, the in-memory order state, the billing
     * connection, the scope and the singleton reference.
     */
    internal fun onDestroy(context: Context) {
        NetworkManager.getInstance(context).removeCallback(this)
        skuTradeMap.clear()
        launchSku = null
        launchCpUid = null
        // endConnection is only called on a connected client. The scope is cancelled last, so
        // later launches on it do nothing, and getInstance makes a new instance for the next activity.
        if (isReady()) {
            _billingClient.value?.endConnection()
        }
        // With the value null, any later filterNotNull wait suspends instead of reusing the ended
        // client.
        _billingClient.value = null
        coroutineScope.cancel()
        instance = null
    }

    /**
     * A returning network triggers a connection attempt; connectToPlayBillingService does nothing
     * when the client is already ready.
     */
    override fun onNetworkAvailable() {
        super.onNetworkAvailable()
        printLog(true, "onNetworkAvailable called")
        connectToPlayBillingService()
    }

    /**
     * Only logged. A lost network does not end the connection here; reconnecting is left to
     * onBillingServiceDisconnected and the next onNetworkAvailable.
     */
    override fun onNetworkLost() {
        super.onNetworkLost()
        printLog(true, "onNetworkLost called")
    }

    /**
     * Receives the result of a launched billing flow. Success with purchases goes to
     * processPurchases, and a user cancel marks the launched order cancelled. An unconsumed result
     * is reported as a repeated subscription or triggers a re-query of INAPP purchases. All other
     * results go to handleResponseCode.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        printLog(
            false,
            "onPurchasesUpdated, billingResult: ${billingResult.responseCode}-${billingResult.debugMessage}, list: $purchases"
        )
        printLog(true, "onPurchasesUpdated, launchSku:$launchSku")
        printDataEvent(
            "TAG-onPurchasesUpdated",
            purchases.toString(),
            "onPurchasesUpdated",
            mapOf(
                "code" to billingResult.responseCode.toString(),
                "msg" to billingResult.debugMessage,
                "launchOrderId" to launchSku.toString(),
                "purchaseList" to purchases.toString(),
            ),
        )
        // Both conditions are needed: an OK result with a null or empty list falls through to the
        // else branch.
        if (isResponseOk(billingResult) && !purchases.isNullOrEmpty()) {
            for (purchase: Purchase in purchases) {
                printLog(true, "onPurchasesUpdated, skuTradeMap:$skuTradeMap")
                // A purchase is processed here only when its order id is a key of skuTradeMap, and
                // it uses the SKU type stored at launch. Purchases for other orders are left to
                // the delayed queries, which pass every purchase they find to processPurchases.
                getOrderId(purchase)?.let { orderId ->
                    skuTradeMap[orderId]?.let { trade ->
                        processPurchases(trade.first, purchase)
                    }
                }
            }
        } else {
            // Cancel path: the in-memory status changes at once, and the stored trade is written
            // CANCELLED 2000 ms later on the IO scope. notifyCancelled is called even when no
            // order was launched.
            if (getUserCanceled(billingResult)) {
                printLog(false, "onPurchasesUpdated, user canceled")
                try {
                    if (launchSku != null) {
                        val orderId = launchSku!!.first
                        updateSku(orderId, OrderStatus.CANCELLED)
                        // If onDestroy cancels the scope during the 2000 ms delay, the database
                        // write does not happen; exceptions from the write are only logged.
                        coroutineScope.launch {
                            delay(1000 * 2)
                            try {
                                ApplicationCache.getInstance().applicationContext.updateTradeDao(
                                    orderId,
                                    OrderStatus.CANCELLED,
                                    OrderStatus.CANCELLED.name,
                                )
                            } catch (e: Exception) {
                                printDebugStackTrace(e)
                            }
                        }
                    }
                } catch (e: Exception) {
                    printDebugStackTrace(e)
                }
                notifyCancelled()
            } else {
                // For a SUBS launch, this result is reported only as a repeated subscription. For
                // any other type, including no launch at all, owned INAPP purchases are re-queried
                // five seconds later and processed, and the billing result is reported at once.
                if (getUnconsumed(billingResult)) {
                    if (launchSku?.second == SkuType.SUBS) {
                        notifyFailure(OmniResponseCode.payFailedRepeatSubscription)
                    } else {
                        printLog(true, "onPurchasesUpdated, handle handleUnConsumeOrAcknowledge")
                        // The re-query runs in the background and notifyFailure below does not
                        // wait for it. The failure callback therefore comes first, and a purchase
                        // reprocessed later may still bring a success to the same callback.
                        handleUnConsumeOrUnAcknowledge()
                        // When this code is ITEM_ALREADY_OWNED, notifyFailure maps it to payOwned.
                        notifyFailure(
                            Pair(
                                billingResult.responseCode,
                                billingResult.debugMessage
                            )
                        )
                    }
                } else {
                    printLog(false, "onPurchasesUpdated, Other-ResponseCode handle")
                    // handleResponseCode has branches only for the listed error codes. Any other
                    // code, OK included, gives no callback.
                    handleResponseCode(billingResult)
                }
            }
        }
    }

    /**
     * When connected, purchases are re-queried after 5000 ms. When not connected, only a
     * connection attempt is made and this call schedules no query.
     */
    internal fun onResume() {
        printLog(true, "onResume called, daley 5000ms query")
        val delayMills = 5L * 1000L
        if (isReady()) {
            coroutineScope.postDelayed(delayMills) {
                queryPurchasesAsync()
            }
        } else {
            connectToPlayBillingService()
        }
    }

    /**
     * Builds a client with pending purchases enabled and this object as purchase listener.
     * Publishing it wakes every coroutine suspended in billingClient.filterNotNull(). Because
     * waitUntilReady uses flatMapLatest, a wait still running for an earlier client switches to
     * the new one.
     */
    internal fun initBillingClient(activity: Activity) {
        printLog(false, "initBillingClient called")
        val builder =
            BillingClient.newBuilder(activity.applicationContext).enablePendingPurchases()
                .setListener(this)
        _billingClient.value = builder.build()
        connectToPlayBillingService()
        // The user id is read on the IO scope; printDataEvent puts it into every event.
        coroutineScope.launch {
            launchCpUid =
                getUser(ApplicationCache.getInstance().applicationContext)?.cpUid
        }
    }

    /**
     * payCallback, launchSku and an OPEN map entry are set synchronously, before the SKU query
     * starts, so a result reaching onPurchasesUpdated for this order finds its entry. On the IO
     * scope the method then queries SKUs, picks the product's details and builds flow params with
     * the order id as profile id and the user's cpUid as account id. It sets PAYING and opens the
     * billing UI; the purchase outcome arrives later in onPurchasesUpdated.
     */
    internal fun launchBillingFlow(
        activity: Activity,
        product: Product,
        order: Order,
        callback: PayCallback,
    ) {
        payCallback = callback
        launchSku = Pair(order.orderId, product.skuType)
        skuTradeMap[order.orderId] = Pair(product.skuType, OrderStatus.OPEN)
        printLog(false, "launchBillingFlow start orderId: ${order.orderId}")
        coroutineScope.launch {
            // fetchSkuDetails returns null when the client was not ready within the waitUntilReady
            // timeout; that is reported as payFailedNoProduct.
            val skuDetailsResult: SkuDetailsResult? = fetchSkuDetails(product, order)
            if (skuDetailsResult == null) {
                notifyFailure(OmniResponseCode.payFailedNoProduct)
                return@launch
            }
            val billingResult = skuDetailsResult.billingResult
            val skuDetailsList: List<SkuDetails>? = skuDetailsResult.skuDetailsList
            printLog(
                true,
                "launchBillingFlow billingResult:${billingResult.responseCode}-${billingResult.debugMessage}, list: $skuDetailsList"
            )
            val responseCode = billingResult.responseCode
            val debugMessage = billingResult.debugMessage

            // A failed query, or an OK query with no details, reports the query's own code and
            // message.
            if (!isResponseOk(billingResult) || skuDetailsList.isNullOrEmpty()) {
                notifyFailure(Pair(responseCode, debugMessage))
                return@launch
            }

            // Only the entry whose sku equals productId is launched. If none matches, the query's
            // code (an OK result at this point) goes through notifyFailure, whose mapping decides
            // the response code.
            val sku = skuDetailsList.firstOrNull { product.productId == it.sku }
            if (sku != null) {
                // A stored user is a precondition here, because a null user throws inside this
                // coroutine.
                val userManage = getUser(activity)
                val flowParams = BillingFlowParams.newBuilder().setObfuscatedProfileId(order.orderId)
                    .setObfuscatedAccountId(userManage!!.cpUid)
                    .setSkuDetails(sku).build()
                // The status changes only in skuTradeMap; no trade row is written at this step.
                updateSku(order.orderId, OrderStatus.PAYING)
                printLog(true, "launchBillingFlow ready to start")
                // Waits up to the waitUntilReady timeout for a ready client; if it stays not
                // ready, the null stops the chain and nothing is launched or reported. On a non-OK
                // launch result, a disconnected client triggers a reconnect, and the result is
                // only logged as a data event.
                billingClient.filterNotNull().waitUntilReady().first()
                    ?.launchBillingFlow(activity, flowParams)?.let { result: BillingResult ->
                        if (isResponseOk(result)) {
                            printLog(true, "launchBillingFlow start flow OK")
                        } else {
                            if (getDisconnected(result)) {
                                printLog(true, "launchBillingFlow disconnected, try to connect")
                                connectToPlayBillingService()
                            }
                            printDataEvent(
                                "TAG-launchBillingFlow",
                                order.orderId,
                                OrderStatus.PAYING.name,
                                mapOf(
                                    "code" to result.responseCode.toString(),
                                    "msg" to result.debugMessage,
                                    "launchOrderId" to launchSku.toString(),
                                ),
                            )
                        }
                    }
            } else {
                notifyFailure(Pair(responseCode, debugMessage))
            }
        }
    }

    /**
     * Queries the in-app purchases and, if the client supports them, the subscriptions.
     *
     * Every purchase found is passed to processPurchases for processing.
     *
     * Called delayed from onResume().
     */
    private suspend fun queryPurchasesAsync() {
        // Purchases are queried one type at a time: INAPP always, SUBS only when the current
        // client reports subscription support. Each handleQueryPurchases call waits separately for
        // a ready client.
        handleQueryPurchases(SkuType.INAPP)
        billingClient.value?.let { client ->
            if (isSubSupported(client)) {
                handleQueryPurchases(SkuType.SUBS)
            }
        }
    }

    private suspend fun handleQueryPurchases(skuType: SkuType) {
        // A client not ready within the timeout, or a null query result, ends this type's query
        // silently. A non-OK or empty result is only logged.
        billingClient.filterNotNull().waitUntilReady().first()?.let { billing: BillingClient ->
            val result = queryPurchaseList(billing, skuType)
            if (result != null) {
                val list: List<Purchase>? = result.purchasesList
                if (isResponseOk(result.billingResult) && !list.isNullOrEmpty()) {
                    // Every returned purchase of the type goes to processPurchases, including ones
                    // already handled in an earlier pass; processPurchases then chooses by
                    // purchase state.
                    list.forEach { purchase -> processPurchases(skuType, purchase) }
                } else {
                    printLog(
                        true,
                        "queryPurchasesAsync billingResult: ${result.billingResult.responseCode}-${result.billingResult.debugMessage}"
                    )
                }
            }
        }
    }

    /**
     * Updates the order state of a purchase according to its purchase state and
     * either handles the purchase or reports the failure.
     *
     * @param skuType type of the purchased product
     * @param purchase Purchase to work with
     */
    private fun processPurchases(skuType: SkuType, purchase: Purchase) {
        printLog(false, "processPurchases start, purchases: $purchase")
        printDataEvent(
            "TAG-processPurchases",
            getOrderId(purchase).toString(),
            "check-status",
            mapOf(
                "skuType" to skuType.name,
                "launchOrderId" to launchSku.toString(),
                "purchaseState" to purchase.purchaseState.toString(),
                "purchase" to purchase.toString(),
            )
        )
        // Each branch writes the order state through updateProcessState and joins it before going
        // on, so the callback runs after the trade row is written. PURCHASED SUBS already
        // acknowledged gives CLOSED and a repeated-subscription failure. Any other PURCHASED gives
        // PURCHASED and then handlePurchase. PENDING gives PENDING and payFailedPending, and
        // UNSPECIFIED_STATE gives CLOSED and the unknown-state failure.
        when (purchase.purchaseState) {
            Purchase.PurchaseState.PURCHASED -> {
                if (skuType == SkuType.SUBS && purchase.isAcknowledged) {
                    printLog(
                        false,
                        "processPurchases, CLOSED, SUBS isAcknowledged=true, purchase:$purchase"
                    )
                    coroutineScope.launch {
                        updateProcessState(purchase, OrderStatus.CLOSED).join()
                        notifyFailure(OmniResponseCode.payFailedRepeatSubscription)
                    }
                } else {
                    printLog(false, "processPurchases, PURCHASED")
                    coroutineScope.launch {
                        updateProcessState(purchase, OrderStatus.PURCHASED).join()
                        handlePurchase(skuType, purchase)
                    }
                }
            }
            Purchase.PurchaseState.PENDING -> {
                printLog(false, "processPurchases, PENDING")
                coroutineScope.launch {
                    updateProcessState(purchase, OrderStatus.PENDING).join()
                    // The code of payFailedPending matches its own branch in notifyFailure, so the
                    // callback receives (payFailedPending, payFailedPending).
                    notifyFailure(OmniResponseCode.payFailedPending)
                }
            }
            Purchase.PurchaseState.UNSPECIFIED_STATE -> {
                printLog(false, "processPurchases, UNSPECIFIED_STATE")
                coroutineScope.launch {
                    updateProcessState(purchase, OrderStatus.CLOSED).join()
                    notifyFailure(OmniResponseCode.payFailedPurchaseUnknownState)
                }
            }
        }
    }

    /**
     * Writes CONFIRMED and waits for it, then consumes INAPP purchases and acknowledges every
     * other type, SUBS included.
     */
    private fun handlePurchase(skuType: SkuType, purchase: Purchase) {
        printLog(false, "handlePurchase start, skuType:${skuType.name}")
        printDataEvent(
            "TAG-handlePurchase",
            getOrderId(purchase).toString(),
            OrderStatus.CONFIRMED.name,
            mapOf(
                "skuType" to skuType.name,
                "launchOrderId" to launchSku.toString(),
                "purchaseState" to purchase.purchaseState.toString(),
                "purchase" to purchase.toString(),
            )
        )
        coroutineScope.launch {
            updateProcessState(purchase, OrderStatus.CONFIRMED).join()
            if (skuType == SkuType.INAPP) {
                handleConsume(purchase)
            } else {
                handleAcknowledge(purchase)
            }
        }
    }

    /**
     * Only an existing entry is changed, keeping the SKU type stored at launch. An id not in the
     * map is ignored and no entry is added.
     */
    private fun updateSku(orderId: String, orderStatus: OrderStatus) {
        skuTradeMap[orderId]?.let { sku ->
            skuTradeMap[orderId] = Pair(sku.first, orderStatus)
        }
    }

    /**
     * Handle a consumable purchase.
     *
     * @param purchase Purchase to be handled
     */
    private suspend fun handleConsume(purchase: Purchase) {
        // CONFIRMING is set only in memory; no trade row is written for it here.
        printLog(false, "handleConsume start")
        updateSku(purchase, OrderStatus.CONFIRMING)
        val billingClient =
            billingClient.filterNotNull().waitUntilReady().first() ?: return // bail if billingClient not setup

        // consume runs first and returns null on failure, which ends handling without any
        // callback; the delivery below runs only after it succeeds.
        val consumeResult = consume(billingClient, purchase) ?: return

        printLog(
            false,
            "handleConsume result: ${consumeResult.responseCode}-${consumeResult.debugMessage}"
        )
        // After an OK consume, DELIVERED is recorded as a data event and delivery finishes in a
        // separate coroutine. handleConsume therefore returns without waiting for the delivery or
        // its optional ten-second delay.
        if (isResponseOk(consumeResult)) {
            printDataEvent(
                "TAG-handleConsume",
                getOrderId(purchase).toString(),
                OrderStatus.DELIVERED.name,
                mapOf(
                    "code" to consumeResult.responseCode.toString(),
                    "msg" to consumeResult.debugMessage,
                    "launchOrderId" to launchSku.toString(),
                    "purchase" to purchase.toString(),
                )
            )
            coroutineScope.launch {
                // Waits again for a ready client; if none is ready in time, the purchase is not
                // delivered and no callback follows. Only a PURCHASED purchase is delivered; any
                // other state is logged as a check-status event.
                this@BillingManager.billingClient.filterNotNull().waitUntilReady().first()?.let { billing: BillingClient ->
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        val str = ApplicationCache.getInstance().applicationContext.getPaidConsumeFail()
                        // When the stored value passes checkUUID, the delivery waits ten extra
                        // seconds.
                        if (checkUUID(str)) {
                            delay(1000 * 10L)
                        }
                        // Consumed once above: a second consume of the same token would fail.
                        run {
                            val outToken: String? = purchase.purchaseToken
                            printLog(
                                true,
                                "handleConsume Async result: ${consumeResult.responseCode}-${consumeResult.debugMessage}, outToken: $outToken"
                            )
                            if (isResponseOk(consumeResult)) {
                                // consumeDelivered receives the purchase only after the consume
                                // above returned OK.
                                consumeDelivered(purchase)
                            } else {
                                printDataEvent(
                                    "TAG-handleConsumeJob",
                                    getOrderId(purchase).toString(),
                                    "notifyFailed",
                                    mapOf(
                                        "code" to consumeResult.responseCode.toString(),
                                        "msg" to consumeResult.debugMessage,
                                        "launchOrderId" to launchSku.toString(),
                                        "purchase" to purchase.toString(),
                                    )
                                )
                                if (launchSku?.first == getOrderId(purchase)) {
                                    notifyFailure(Pair(-1, "Consumer failed"))
                                } else {
                                    notifySuccess(purchase)
                                }
                            }
                        }
                    } else {
                        printDataEvent(
                            "TAG-handleConsumeJob",
                            getOrderId(purchase).toString(),
                            "check-status",
                            mapOf(
                                "launchOrderId" to launchSku.toString(),
                                "purchaseState" to purchase.purchaseState.toString(),
                                "purchase" to purchase.toString(),
                            )
                        )
                    }
                }
            }
        } else {
            printDataEvent(
                "TAG-handleConsume",
                getOrderId(purchase).toString(),
                "notifyFailure",
                mapOf(
                    "code" to consumeResult.responseCode.toString(),
                    "msg" to consumeResult.debugMessage,
                    "launchOrderId" to launchSku.toString(),
                    "purchase" to purchase.toString(),
                )
            )
            // When getError holds for the result, no callback is made. Otherwise the consume code
            // goes through notifyFailure's mapping; for example, ITEM_ALREADY_OWNED becomes
            // payOwned.
            if (!getError(consumeResult)) {
                notifyFailure(
                    Pair(
                        consumeResult.responseCode,
                        consumeResult.debugMessage
                    )
                )
            }
        }
    }

    /**
     * Acknowledge a purchase that is not an INAPP one.
     *
     * @param purchase Purchase to be handled
     */
    private suspend fun handleAcknowledge(purchase: Purchase) {
        // Takes the same steps as handleConsume with acknowledge in place of consume; a null
        // result from acknowledge ends handling with no callback.
        printLog(false, "handleAcknowledge start")
        updateSku(purchase, OrderStatus.CONFIRMING)
        val billingClient =
            billingClient.filterNotNull().waitUntilReady().first() ?: return // bail if billingClient not setup

        acknowledge(billingClient, purchase)?.let { billingResult: BillingResult ->
            printLog(
                true,
                "handleAcknowledge result: ${billingResult.responseCode}-${billingResult.debugMessage}"
            )
            if (isResponseOk(billingResult)) {
                printDataEvent(
                    "TAG-handleAcknowledge",
                    getOrderId(purchase).toString(),
                    OrderStatus.DELIVERED.name,
                    mapOf(
                        "code" to billingResult.responseCode.toString(),
                        "msg" to billingResult.debugMessage,
                        "launchOrderId" to launchSku.toString(),
                        "purchase" to purchase.toString(),
                    )
                )
                // Delivery runs in its own coroutine after a second wait for a ready client.
                // Unlike the consume path, it has no extra delay.
                coroutineScope.launch {
                    this@BillingManager.billingClient.filterNotNull().waitUntilReady().first()?.let { billing: BillingClient ->
                        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                            // Acknowledged once above: deliver with that result.
                            billingResult.let {
                                printLog(
                                    true,
                                    "handleAcknowledgeJob result: ${it.responseCode}-${it.debugMessage}, purchase: $purchase"
                                )
                                // acknowledgeDelivered is handed the purchase; the acknowledge
                                // result is only logged here.
                                acknowledgeDelivered(purchase)
                            }
                        } else {
                            printDataEvent(
                                "TAG-handleAcknowledgeJob",
                                getOrderId(purchase).toString(),
                                "check-status",
                                mapOf(
                                    "launchOrderId" to launchSku.toString(),
                                    "purchaseState" to purchase.purchaseState.toString(),
                                    "purchase" to purchase.toString(),
                                )
                            )
                        }
                    }
                }
            } else {
                printDataEvent(
                    "TAG-handleAcknowledge",
                    getOrderId(purchase).toString(),
                    "notifyFailure",
                    mapOf(
                        "code" to billingResult.responseCode.toString(),
                        "msg" to billingResult.debugMessage,
                        "launchOrderId" to launchSku.toString(),
                        "purchase" to purchase.toString(),
                    )
                )
                // Same rule as the consume path: when getError holds, no callback is made.
                if (!getError(billingResult)) {
                    notifyFailure(Pair(billingResult.responseCode, billingResult.debugMessage))
                }
            }
        }
    }

    /**
     * Re-queries owned INAPP purchases 5000 ms after the call, then waits up to the ready timeout
     * for the client. Only PURCHASED ones go to processPurchases as INAPP, so PENDING purchases
     * are skipped here. Called after an unconsumed purchase result and after a setup answer of
     * SERVICE_DISCONNECTED.
     */
    internal fun handleUnConsumeOrUnAcknowledge() {
        coroutineScope.launch {
            val delayTimeNum = 5L
            delay(delayTimeNum * 1000)
            billingClient.filterNotNull().waitUntilReady().first()?.let { billingClient ->
                val result = queryPurchaseList(billingClient, SkuType.INAPP)
                if (result != null) {
                    val billingResult = result.billingResult
                    val list: List<Purchase>? = result.purchasesList
                    if (isResponseOk(billingResult) && !list.isNullOrEmpty()) {
                        list.forEach { purchase ->
                            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                                processPurchases(SkuType.INAPP, purchase)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns at once when already connected. Otherwise the attempt runs on the IO scope, and the
     * listener either schedules another attempt, or on OK resets the backoff and closes the stored
     * orders.
     */
    private fun startConnection() {
        if (isReady()) return
        coroutineScope.launch {
            retryConnection() // waits reconnectTime: an answer such as billing unavailable comes at once
            // If onDestroy set the client to null during the wait, the safe call skips the
            // connection.
            billingClient.value?.startConnection(
                object : BillingClientStateListener {

                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                        printLog(
                            false,
                            "SetupFinished, billingResult: ${billingResult.responseCode}-${billingResult.debugMessage}"
                        )
                        // Every setup result except OK schedules another attempt through
                        // connectToPlayBillingService, so failures repeat with the growing delay.
                        // The two non-OK branches differ only in logging and in the
                        // SERVICE_DISCONNECTED re-query.
                        when (billingResult.responseCode) {
                            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE, BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, BillingClient.BillingResponseCode.SERVICE_TIMEOUT, BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED, BillingClient.BillingResponseCode.ERROR -> {
                                connectToPlayBillingService()
                                printDataEvent(
                                    "TAG-BillingSetup-Failed",
                                    "",
                                    "",
                                    mapOf(
                                        "code" to billingResult.responseCode.toString(),
                                        "msg" to billingResult.debugMessage,
                                        "launchOrderId" to launchSku.toString(),
                                    ),
                                )
                                // After a disconnected setup, owned INAPP purchases are re-queried
                                // 5000 ms later, and that query still waits for a ready client.
                                if (billingResult.responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                                    handleUnConsumeOrUnAcknowledge()
                                }
                            }

                            BillingClient.BillingResponseCode.OK -> {
                                // The next failure after a successful setup waits 1000 ms again
                                // before doubling resumes.
                                reconnectTime = RECONNECT_TIMER_START_MILLISECONDS
                                coroutineScope.launch {
                                    val str = ApplicationCache.getInstance().applicationContext.getPaidConsumeSuccess()
                                    // The stored value is read as a comma-separated list of order
                                    // ids, and spaces are removed before splitting. For example,
                                    // "a1, b2" gives the ids "a1" and "b2", each written as
                                    // CLOSED. A failure on one id is logged and the loop goes on
                                    // to the next.
                                    str.replace(" ", "").split(",").forEach { orderId ->
                                        try {
                                            ApplicationCache.getInstance().applicationContext.updateTradeDao(
                                                orderId,
                                                OrderStatus.CLOSED,
                                                OrderStatus.CLOSED.name,
                                            )
                                        } catch (e: Exception) {
                                            printDebugStackTrace(e)
                                        }
                                    }
                                    // Runs once, after all ids have been processed.
                                    ApplicationCache.getInstance().applicationContext.saveData()
                                }
                            }

                            else -> {
                                printLog(
                                    true,
                                    "BillingSetup-Failed, responseCode: ${billingResult.responseCode}"
                                )
                                printDataEvent(
                                    "TAG-BillingSetup-Failed",
                                    "",
                                    "",
                                    mapOf(
                                        "code" to billingResult.responseCode.toString(),
                                        "msg" to billingResult.debugMessage,
                                        "launchOrderId" to launchSku.toString(),
                                    ),
                                )
                                connectToPlayBillingService()
                            }
                        }
                    }

                    // A dropped connection is retried through the same backoff path as a failed
                    // setup.
                    override fun onBillingServiceDisconnected() {
                        printLog(true, "onBillingServiceDisconnected")
                        connectToPlayBillingService()
                    }
                },
            )
        }
    }

    /**
     * Restarts the billing service connection if it is not ready and doubles reconnectTime, capped at RECONNECT_TIMER_MAX_TIME_MILLISECONDS.
     */
    internal fun connectToPlayBillingService() {
        // Nothing happens, and reconnectTime is kept, when the client is ready.
        if (!isReady()) {
            printLog(true, "Retries the billing service connection, reconnectMilliseconds:$reconnectTime")
            startConnection()
            // Doubles on every attempt and caps at 15 minutes: starting at 1000 ms the values run
            // 2000, 4000, 8000 and so on until they hold at 900000. startConnection waits the
            // value (retryConnection) before it connects.
            reconnectTime = min(reconnectTime * 2, RECONNECT_TIMER_MAX_TIME_MILLISECONDS)
        }
    }

    /**
     * False when no client exists. In that case connectToPlayBillingService still doubles
     * reconnectTime, while startConnection's safe call connects nothing.
     */
    private fun isReady(): Boolean = (billingClient.value?.isReady ?: false)

    /**
     * Reports the cancel to the current callback; nothing happens if no callback was ever set.
     */
    private fun notifyCancelled() {
        printLog(true, "notifyCancelled, launchOrderId $launchSku")
        printDataEvent(
            "TAG-notifyCancelled",
            "",
            "",
            mapOf(
                "launchOrderId" to launchSku.toString(),
            ),
        )
        payCallback?.onCancel()
    }

    /**
     * Every error here reaches the callback as payError, with the detail pair as the second
     * element. handleResponseCode supplies its own numbers and texts as that detail.
     */
    private fun notifyError(errDetail: Pair<Int, String>) {
        printLog(true, "notifyError, code: ${errDetail.first}, msg: ${errDetail.second}")
        printDataEvent(
            "TAG-notifyError",
            "",
            "",
            mapOf(
                "code" to errDetail.first.toString(),
                "msg" to errDetail.second,
                "launchOrderId" to launchSku.toString(),
            ),
        )
        payCallback?.onFailure(Pair(OmniResponseCode.payError, errDetail))
    }

    /**
     * Maps the detail code to an OmniResponseCode pair and passes (mapped pair, original detail).
     * Branches are checked in order, so a code equal to ITEM_ALREADY_OWNED or -1 stops there, and
     * unmatched codes give payFailed. For example, the -1 from handleConsume gives (payInitFailed,
     * (-1, "Consumer failed")).
     */
    private fun notifyFailure(errDetail: Pair<Int, String>) {
        printLog(true, "notifyFailure, code: ${errDetail.first}, msg: ${errDetail.second}")
        printDataEvent(
            "TAG-notifyFailure",
            "",
            "",
            mapOf(
                "code" to errDetail.first.toString(),
                "msg" to errDetail.second,
                "launchOrderId" to launchSku.toString(),
            ),
        )
        when (errDetail.first) {
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                payCallback?.onFailure(Pair(OmniResponseCode.payOwned, errDetail))
            }
            -1 -> {
                payCallback?.onFailure(Pair(OmniResponseCode.payInitFailed, errDetail))
            }
            OmniResponseCode.payFailedPending.first -> {
                payCallback?.onFailure(Pair(OmniResponseCode.payFailedPending, errDetail))
            }
            OmniResponseCode.payFailedRepeatSubscription.first -> {
                payCallback?.onFailure(Pair(OmniResponseCode.payFailedRepeatSubscription, errDetail))
            }
            OmniResponseCode.payFailedPurchaseUnknownState.first -> {
                payCallback?.onFailure(Pair(OmniResponseCode.payFailedPurchaseUnknownState, errDetail))
            }
            else -> {
                payCallback?.onFailure(Pair(OmniResponseCode.payFailed, errDetail))
            }
        }
    }

    /**
     * Called only for SERVICE_UNAVAILABLE from handleResponseCode, and reported as networkError.
     */
    private fun notifyNetworkError(errDetail: Pair<Int, String>) {
        printLog(true, "notifyNetworkError called")
        printDataEvent(
            "TAG-notifyNetworkError",
            "",
            "",
            mapOf(
                "code" to errDetail.first.toString(),
                "msg" to errDetail.second,
                "launchOrderId" to launchSku.toString(),
            ),
        )
        payCallback?.onFailure(Pair(OmniResponseCode.networkError, errDetail))
    }

    /**
     * A purchase counts as this launch's payment only when launchSku has a non-empty order id
     * equal to the purchase's own; then paySuccess is reported. Any other purchase, such as one a
     * re-query found for an earlier order, is reported as payConsumeSuccess. For example,
     * launchSku ("o2", INAPP) with a purchase for "o1" gives payConsumeSuccess.
     */
    internal fun notifySuccess(purchase: Purchase) {
        printLog(true, "notifySuccess called")
        printDataEvent(
            "TAG-notifySuccess",
            getOrderId(purchase).toString(),
            OrderStatus.DELIVERED.name,
            mapOf(
                "launchOrderId" to launchSku.toString(),
                "purchase" to purchase.toString(),
            ),
        )
        if (!launchSku?.first.isNullOrEmpty() && launchSku?.first == getOrderId(purchase)) {
            payCallback?.onSuccess(
                Pair(
                    OmniResponseCode.paySuccess,
                    OmniResponseCode.paySuccess
                ), true
            )
        } else {
            payCallback?.onSuccess(Pair(OmniResponseCode.payConsumeSuccess, OmniResponseCode.payConsumeSuccess), true)
        }
    }

    /**
     * Turns billing codes that reach it into callbacks. SERVICE_DISCONNECTED reconnects without
     * notifying, SERVICE_UNAVAILABLE goes to notifyNetworkError and the other listed codes go to
     * notifyError. Unlisted codes are dropped.
     */
    internal fun handleResponseCode(billingResult: BillingResult) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                connectToPlayBillingService()
                printLog(true, "GP-SERVICE_DISCONNECTED, try connect ing...")
            }

            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> notifyError(
                Pair(
                    5,
                    "GP-DEVELOPER_ERROR; Invalid arguments provided to the API. This error can also indicate that the application was not correctly signed or properly set up for In-app Billing in Google Play, or does not have the necessary permissions in its manifest."
                )
            )

            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> notifyError(
                Pair(
                    3,
                    "GP-BILLING_UNAVAILABLE; Billing API version is not supported for the type requested."
                )
            )

            BillingClient.BillingResponseCode.ERROR -> notifyError(
                Pair(
                    6,
                    "GP-ERROR; Fatal error during the API action."
                )
            )

            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> notifyError(
                Pair(
                    -2,
                    "GP-FEATURE_NOT_SUPPORTED; Requested feature is not supported by Play Store on the current device"
                )
            )

            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> notifyError(
                Pair(
                    8,
                    "GP-ITEM_NOT_OWNED; Failure to consume since item is not owned."
                )
            )

            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> notifyError(
                Pair(
                    4,
                    "GP-ITEM_UNAVAILABLE; Requested product is not available for purchase."
                )
            )

            BillingClient.BillingResponseCode.SERVICE_TIMEOUT -> notifyError(
                Pair(
                    -3,
                    "GP-SERVICE_TIMEOUT; The request has reached the maximum timeout before Google Play responds"
                )
            )

            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> {
                printLog(
                    true,
                    "GP-SERVICE_UNAVAILABLE, Network connection is down."
                )
                notifyNetworkError(
                    Pair(
                        2,
                        "GP-SERVICE_UNAVAILABLE, Network connection is down."
                    )
                )
            }
        }
    }

    internal fun updateProcessState(purchase: Purchase, orderStatus: OrderStatus): Job {
        // Launched on a new scope rather than coroutineScope, so cancelling coroutineScope in
        // onDestroy does not cancel this write. Callers that join it from coroutineScope can still
        // be cancelled while they wait.
        return CoroutineScope(Dispatchers.IO).launch {
            printLog(
                true,
                "updateProcessState, orderStatus:${orderStatus.name}, purchase: $purchase"
            )
            // The in-memory state changes first, then the trade row. When getOrderId gives no
            // order id, neither changes.
            updateSku(purchase, orderStatus)
            getOrderId(purchase)?.let { orderId ->
                ApplicationCache.getInstance().applicationContext.updateTradeDao(
                    orderId,
                    orderStatus,
                    orderStatus.name,
                    purchase.orderId ?: "",
                    getNotifyJson(purchase).toJson(),
                ).join() // the returned Job ends once the row is written
            }
        }
    }

    /**
     * Same rule as the order-id overload, keyed by the purchase's own order id; a null id changes
     * nothing.
     */
    private fun updateSku(purchase: Purchase, orderStatus: OrderStatus) {
        val orderId = getOrderId(purchase)
        if (orderId != null) {
            skuTradeMap[orderId]?.let { sku ->
                skuTradeMap[orderId] = Pair(sku.first, orderStatus)
            }
        }
    }

    /**
     * Waits until the emitted client is ready, checking every [interval] ms;
     * emits null if it is not ready within [timeout] ms.
     */
    internal fun Flow<BillingClient>.waitUntilReady(
        interval: Long = 500L,
        timeout: Long = 10000L,
    ): Flow<BillingClient?> = flatMapLatest { client ->
        flow {
            // With the defaults, the client is checked every 500 ms for at most 10000 ms. If it
            // becomes ready at 1200 ms, the loop exits after the third wait, at 1500 ms. The final
            // check after the loop still emits a client that became ready during the last
            // interval. A new client from the StateFlow cancels this wait and starts it over.
            var waited = 0L
            while (!client.isReady && waited < timeout) {
                delay(interval)
                waited += interval
            }
            emit(if (client.isReady) client else null)
        }
    }

    private suspend fun fetchSkuDetails(
        list: List<String>,
        type: SkuType
    ): SkuDetailsResult? {
        // SUBS maps to the library's SUBS type and every other SkuType to INAPP. A client not
        // ready in time yields null instead of a query.
        return billingClient.filterNotNull().waitUntilReady().map { client ->
            client?.querySkuDetails(
                SkuDetailsParams.newBuilder().setSkusList(list)
                    .setType(if (type == SkuType.SUBS) BillingClient.SkuType.SUBS else BillingClient.SkuType.INAPP)
                    .build()
            )
        }.first()
    }

    private suspend fun fetchSkuDetails(product: Product, order: Order): SkuDetailsResult? {
        // The query list holds both the product id and the order id; launchBillingFlow then picks
        // the details by productId.
        return fetchSkuDetails(listOf(product.productId, order.orderId), product.skuType)
    }

    internal fun querySkuDetailsAsync(
        skus: List<String>,
        skuType: SkuType,
        callBack: ResultCallback
    ) {
        // An empty list is rejected synchronously, without touching the client.
        if (skus.isEmpty()) {
            callBack.onFailure(OmniResponseCode.payFailedNoProduct)
            return
        }
        coroutineScope.launch {
            val result = fetchSkuDetails(skus, skuType)
            if (result == null) {
                callBack.onFailure(OmniResponseCode.payFailedNoProduct)
                return@launch
            }
            val billingResult = result.billingResult
            val skuDetailsList = result.skuDetailsList
            LogUtils.debugI(
                TAG,
                "querySkuDetailsList, result: ${billingResult.responseCode}-${billingResult.debugMessage}, list $skuDetailsList"
            )
            // On success the callback receives ArrayList.toString() of each item's raw JSON; two
            // items give "[{...}, {...}]", with ", " between entries. Every failure, a non-OK code
            // included, reaches the callback only as payFailedNoProduct.
            if (isResponseOk(billingResult) && !skuDetailsList.isNullOrEmpty()) {
                val productList = ArrayList<String>()
                for (skuDetail in skuDetailsList) {
                    productList.add(skuDetail.originalJson)
                }
                callBack.onSuccess(productList.toString())
            } else {
                callBack.onFailure(OmniResponseCode.payFailedNoProduct)
            }
        }
    }

    internal fun printDataEvent(
        tag: String,
        tradeNo: String,
        tradeStatus: String,
        detail: Map<String, String>,
    ) {
        // Events are built only when BuglyUtils.isBugly is true; otherwise the method returns
        // before doing any work.
        if (!BuglyUtils.isBugly) return

        var log = ""
        try {
            val event =
                DataEvent(
                    tag,
                    launchCpUid ?: "",
                    tradeNo,
                    tradeStatus,
                    System.currentTimeMillis(),
                    detail,
                )
            // A serialization failure leaves log empty, so the event is dropped instead of
            // reported.
            log = event.toJson(DataEvent::class.java)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }

        if (log.isNotEmpty()) {
            // Reporting runs on coroutineScope, so events raised after onDestroy are not sent.
            coroutineScope.launch { reportDataEvent("SY_PayJob: $log") }
        }
    }

    /**
     * true sends the message to LogUtils.debugD, false to LogUtils.d.
     */
    internal fun printLog(debugLevel: Boolean, msg: String) {
        if (debugLevel) LogUtils.debugD(TAG, msg)
        else LogUtils.d(TAG, msg)
    }
}
