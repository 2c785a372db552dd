/*
 * Wraps the Play Billing client's callback methods as suspend functions and a Flow, so callers can
 * acknowledge, consume and query purchases and product details in sequential coroutine code. Each
 * suspend wrapper parks the caller in suspendCancellableCoroutine and resumes it with the one
 * result its listener delivers. The higher-level helpers build params from a Purchase or a SkuType
 * and delegate to those wrappers, with SkuType values mapped to the library's type strings by
 * toBillingClientSkuType. Small BillingResult properties test response codes, and a final block of
 * plain functions mirrors the extensions for callers that pass the client as an argument.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ConsumeResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.android.billingclient.api.SkuDetailsResult
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.core.entity.SkuType
import kotlin.coroutines.resume
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Prefix for the debug logs written by startConnectionFlow.
 */
private const val TAG = "BillingManager# "

suspend fun BillingClient.acknowledge(
    purchase: Purchase
): BillingResult {
    // Only the purchase token goes into the params, and the BillingResult comes back unchanged, so
    // callers check it themselves with isResponseOk.
    val params = AcknowledgePurchaseParams.newBuilder().apply {
        setPurchaseToken(purchase.purchaseToken)
    }.build()
    return acknowledgePurchase(params)
}

@Suppress("BlockingMethodInNonBlockingContext")
suspend fun BillingClient.acknowledgePurchase(
    params: AcknowledgePurchaseParams
): BillingResult {
    // The continuation is resumed once, from the listener, so the coroutine stays suspended until
    // the library calls back; no cancellation handler is registered, so cancelling the caller ends
    // the wait without touching the request already sent.
    return suspendCancellableCoroutine { continuation ->
        acknowledgePurchase(params, object : AcknowledgePurchaseResponseListener {
            override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
                continuation.resume(billingResult)
            }
        })
    }
}

suspend fun BillingClient.consume(
    purchase: Purchase
): BillingResult {
    val params = ConsumeParams.newBuilder().apply {
        setPurchaseToken(purchase.purchaseToken)
    }.build()
    // Only the BillingResult is kept; the token echoed in ConsumeResult is dropped, since the
    // caller already holds the Purchase and its token.
    return consumePurchase(params).billingResult
}

@Suppress("BlockingMethodInNonBlockingContext")
suspend fun BillingClient.consumePurchase(
    params: ConsumeParams
): ConsumeResult {
    return suspendCancellableCoroutine { continuation ->
        consumeAsync(params, object : ConsumeResponseListener {
            override fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) {
                // Both callback arguments are packed into a ConsumeResult so that a single resume
                // can carry them.
                continuation.resume(ConsumeResult(billingResult, purchaseToken))
            }
        })
    }
}

/**
 * Matches code -1, the value startConnectionFlow builds itself when the service disconnects, so a
 * collector can test a disconnect like any other result.
 */
val BillingResult.disconnected
    get() = this.responseCode == -1

val BillingResult.error
    get() = this.responseCode == 6

val BillingResult.unconsumed
    get() = this.responseCode == 7



/**
 * 处理未消费及未确认的 Purchase
 */
suspend fun BillingClient.handleUnConsumeOrUnAcknowledge(): Pair<List<Purchase>, List<Purchase>> {
    // 查询消耗品
    val inAppPurchase = queryPurchaseList("inapp")
    // 查询订阅品
    val subsPurchase = queryPurchaseList("subs")

    // Both queries finish before any purchase is handled. Every in-app purchase is consumed, but
    // only subscriptions not yet acknowledged are acknowledged, so already acknowledged ones land
    // in neither list. A type whose query result is not OK is skipped entirely. Example: two
    // in-app purchases where one consume fails, plus three subscriptions of which one is already
    // acknowledged and two acknowledge OK, give three successes and one failure.
    val handledPurchaseSuccessList: ArrayList<Purchase> = arrayListOf()
    val handledPurchaseFailList: ArrayList<Purchase> = arrayListOf()
    // 消耗消耗品
    if (inAppPurchase.billingResult.isResponseOk()) {
        for (purchase in inAppPurchase.purchasesList) {
            // Each consume is awaited before the next starts, so purchases are handled one at a
            // time in list order.
            val responseResult = consume(purchase)
            if (responseResult.isResponseOk()) {
                handledPurchaseSuccessList.add(purchase)
            } else {
                handledPurchaseFailList.add(purchase)
            }
        }
    }
    // 确认订阅品
    if (subsPurchase.billingResult.isResponseOk()) {
        for (purchase in subsPurchase.purchasesList) {
            // 是否已确认
            if (!purchase.isAcknowledged) {
                val responseResult = acknowledge(purchase)
                if (responseResult.isResponseOk()) {
                    handledPurchaseSuccessList.add(purchase)
                } else {
                    handledPurchaseFailList.add(purchase)
                }
            }
        }
    }
    return Pair(handledPurchaseSuccessList, handledPurchaseFailList)
}

/**
 * Code 0 is the only success; every other code, including the -1 disconnect value, counts as not
 * OK.
 */
fun BillingResult.isResponseOk() = this.responseCode == 0

fun BillingClient.isSubSupported(): Boolean {
    // Unlike the other calls this one answers synchronously, so the function needs no suspension.
    val responseResult = this.isFeatureSupported("subscriptions")
    return responseResult.isResponseOk()
}

suspend fun BillingClient.queryAllPurchaseList(
): List<Purchase> {
    val purchaseList = mutableListOf<Purchase>()
    // Calls the String overload directly for both types, in-app first, and keeps only the purchase
    // lists, so the result holds in-app purchases before subscriptions.
    for (skuType in setOf(
        "inapp",
        "subs"
    )) {
        val purchaseListResult = queryPurchaseList(skuType)
        purchaseList.addAll(purchaseListResult.purchasesList)
    }
    return purchaseList
}

@Suppress("BlockingMethodInNonBlockingContext")
suspend fun BillingClient.queryPurchaseList(
    skuType: SkuType
): PurchasesResult {
    // Converts the enum to the library string and hands off to the String overload below, which
    // does the suspending.
    return queryPurchaseList(skuType.toBillingClientSkuType())
}

suspend fun BillingClient.querySkuDetails(
    skuList: List<String>,
    skuType: SkuType
): SkuDetailsResult {
    // The id list and the mapped type go into one params object, so a single query covers one type
    // only; mixed types need two calls.
    val params = SkuDetailsParams.newBuilder().apply {
        setSkusList(skuList)
        setType(skuType.toBillingClientSkuType())
    }.build()
    return querySkuDetails(params)
}

@Suppress("BlockingMethodInNonBlockingContext")
suspend fun BillingClient.startConnectionFlow(
): Flow<BillingResult> {
    // callbackFlow is cold: startConnection runs once per collection, so collecting twice starts
    // the connection twice. Setup results and disconnects both arrive as BillingResult items on
    // the same channel.
    return callbackFlow {
        startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                LogUtils.debugD(TAG, "startConnectionFlow onBillingSetupFinished code: ${billingResult.responseCode}")
                // trySend drops the result instead of suspending when the channel cannot take it,
                // since these callbacks cannot suspend.
                trySend(billingResult)
            }

            override fun onBillingServiceDisconnected() {
                LogUtils.debugD(TAG, "startConnectionFlow onBillingServiceDisconnected")
                // A disconnect carries no BillingResult of its own, so one is built with code -1
                // to match the disconnected property.
                trySend(BillingResult.newBuilder().apply {
                    setResponseCode(-1)
                    setDebugMessage("onBillingServiceDisconnected")
                }.build())
            }
        })
        // Keeps the flow open for later disconnect events until the collector cancels; the empty
        // block means nothing is released on close.
        awaitClose { }
    }
}

fun SkuType.toBillingClientSkuType(): String {
    // The when is exhaustive over the two enum values, so a new SkuType value will not compile
    // until it is mapped here.
    return when (this) {
        SkuType.INAPP -> "inapp"
        SkuType.SUBS -> "subs"
    }
}

@Suppress("BlockingMethodInNonBlockingContext")
suspend fun BillingClient.queryPurchaseList(
    skuType: String
): PurchasesResult {
    return suspendCancellableCoroutine { continuation ->
        queryPurchasesAsync(skuType, object : PurchasesResponseListener {
            override fun onQueryPurchasesResponse(
                billingResult: BillingResult,
                purchasesList: List<Purchase>
            ) {
                // The listener's result and list go straight into a PurchasesResult so a single
                // resume carries both.
                continuation.resume(PurchasesResult(billingResult, purchasesList))
            }
        })
    }
}

@Suppress("BlockingMethodInNonBlockingContext")
suspend fun BillingClient.querySkuDetails(
    params: SkuDetailsParams
): SkuDetailsResult {
    return suspendCancellableCoroutine { continuation ->
        querySkuDetailsAsync(params, object : SkuDetailsResponseListener {
            override fun onSkuDetailsResponse(
                billingResult: BillingResult,
                skuDetailsList: MutableList<SkuDetails>?
            ) {
                // skuDetailsList is nullable and is passed on as is, so users of SkuDetailsResult
                // must handle a null list.
                continuation.resume(SkuDetailsResult(billingResult, skuDetailsList))
            }
        })
    }
}

val BillingResult.userCanceled
    get() = this.responseCode == 1

// Plain forms of the extensions above, as BillingManager and its sibling files call them.
@JvmName("acknowledgeOf") suspend fun acknowledge(client: BillingClient, purchase: Purchase) = client.acknowledge(purchase)
/**
 * An extension compiles to a static method whose first parameter is the receiver, so each plain
 * function would clash with its extension on the JVM without a distinct JvmName.
 */
@JvmName("consumeOf") suspend fun consume(client: BillingClient, purchase: Purchase) = client.consume(purchase)
@JvmName("handleUnConsumeOrUnAcknowledgeOf") suspend fun handleUnConsumeOrUnAcknowledge(client: BillingClient) = client.handleUnConsumeOrUnAcknowledge()
@JvmName("queryPurchaseListOf") suspend fun queryPurchaseList(client: BillingClient, skuType: SkuType) = client.queryPurchaseList(skuType)
@JvmName("querySkuDetailsOf") suspend fun querySkuDetails(client: BillingClient, skuList: List<String>, skuType: SkuType) = client.querySkuDetails(skuList, skuType)
@JvmName("startConnectionFlowOf") suspend fun startConnectionFlow(client: BillingClient) = client.startConnectionFlow()
@JvmName("isSubSupportedOf") fun isSubSupported(client: BillingClient) = client.isSubSupported()
@JvmName("isResponseOkOf") fun isResponseOk(result: BillingResult) = result.isResponseOk()
@JvmName("getDisconnectedOf") fun getDisconnected(result: BillingResult) = result.disconnected
@JvmName("getErrorOf") fun getError(result: BillingResult) = result.error
@JvmName("getUnconsumedOf") fun getUnconsumed(result: BillingResult) = result.unconsumed
@JvmName("getUserCanceledOf") fun getUserCanceled(result: BillingResult) = result.userCanceled
