package com.velberia.shiyou.omnisdk.plugin.googlepay

import com.android.billingclient.api.b
import com.android.billingclient.api.c
import com.android.billingclient.api.d
import com.android.billingclient.api.f_2
import com.android.billingclient.api.h_2
import com.android.billingclient.api.i_2
import com.android.billingclient.api.j_2
import com.android.billingclient.api.k_2
import com.android.billingclient.api.m_2
import com.android.billingclient.api.n_2
import com.android.billingclient.api.o
import com.android.billingclient.api.q
import com.android.billingclient.api.r
import com.android.billingclient.api.s
import com.android.billingclient.api.t
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.core.entity.SkuType
import kotlin.coroutines.resume
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.suspendCancellableCoroutine

private const val TAG = "BillingManager# "

suspend fun d.acknowledge(
    purchase: m_2
): h_2 {
    val params = b.b().apply {
        b(purchase.e())
    }.a()
    return acknowledgePurchase(params)
}

@Suppress("BlockingMethodInNonBlockingContext")
suspend fun d.acknowledgePurchase(
    params: b
): h_2 {
    // Resumes once with whatever result the callback reports; a failed acknowledge comes back as a
    // non-zero code, not as an exception.
    return suspendCancellableCoroutine { continuation ->
        a(params, object : c {
            override fun onAcknowledgePurchaseResponse(billingResult: h_2) {
                continuation.resume(billingResult)
            }
        })
    }
}

suspend fun d.consume(
    purchase: m_2
): h_2 {
    val params = i_2.b().apply {
        b(purchase.e())
    }.a()
    // Only the billing result is returned; the purchase token from the consume response is
    // discarded.
    return consumePurchase(params).a()
}

@Suppress("BlockingMethodInNonBlockingContext")
suspend fun d.consumePurchase(
    params: i_2
): k_2 {
    return suspendCancellableCoroutine { continuation ->
        b(params, object : j_2 {
            override fun onConsumeResponse(billingResult: h_2, purchaseToken: String) {
                continuation.resume(k_2(billingResult, purchaseToken))
            }
        })
    }
}

val h_2.disconnected
    get() = this.b() == -1

val h_2.error
    get() = this.b() == 6

val h_2.unconsumed
    get() = this.b() == 7



/**
 * 处理未消费及未确认的 Purchase
 */
suspend fun d.handleUnConsumeOrUnAcknowledge(): Pair<List<m_2>, List<m_2>> {
    // 查询消耗品
    val inAppPurchase = queryPurchaseList("inapp")
    // 查询订阅品
    val subsPurchase = queryPurchaseList("subs")

    // Purchases whose query failed appear in neither list, so an empty pair can also mean both
    // queries failed.
    val handledPurchaseSuccessList: ArrayList<m_2> = arrayListOf()
    val handledPurchaseFailList: ArrayList<m_2> = arrayListOf()
    // 消耗消耗品
    if (inAppPurchase.a().isResponseOk()) {
        // Every in-app purchase returned is consumed one after another, each waiting for its own
        // response before the next starts.
        for (purchase in inAppPurchase.b()) {
            val responseResult = consume(purchase)
            if (responseResult.isResponseOk()) {
                handledPurchaseSuccessList.add(purchase)
            } else {
                handledPurchaseFailList.add(purchase)
            }
        }
    }
    // 确认订阅品
    if (subsPurchase.a().isResponseOk()) {
        for (purchase in subsPurchase.b()) {
            // 是否已确认
            if (!purchase.g()) {
                // Only subscriptions not yet acknowledged are acknowledged; already-acknowledged
                // ones are left out of both result lists.
                val responseResult = acknowledge(purchase)
                if (responseResult.isResponseOk()) {
                    handledPurchaseSuccessList.add(purchase)
                } else {
                    handledPurchaseFailList.add(purchase)
                }
            }
        }
    }
    // First holds purchases consumed or acknowledged with code 0, second those that got any other
    // code.
    return Pair(handledPurchaseSuccessList, handledPurchaseFailList)
}

fun h_2.isResponseOk() = this.b() == 0

fun d.isSubSupported(): Boolean {
    // Any code other than 0 from the feature check counts as not supported.
    val responseResult = this.d("subscriptions")
    return responseResult.isResponseOk()
}

/**
 * Results are added without checking their response codes, so a failed query adds whatever list it
 * returned.
 */
suspend fun d.queryAllPurchaseList(
): List<m_2> {
    val purchaseList = mutableListOf<m_2>()
    // In-app purchases are queried before subscriptions, so they come first in the returned list.
    for (skuType in setOf(
        "inapp",
        "subs"
    )) {
        val purchaseListResult = queryPurchaseList(skuType)
        purchaseList.addAll(purchaseListResult.b())
    }
    return purchaseList
}

@Suppress("BlockingMethodInNonBlockingContext")
suspend fun d.queryPurchaseList(
    skuType: SkuType
): o {
    return queryPurchaseList(skuType.toBillingClientSkuType())
}

suspend fun d.querySkuDetails(
    skuList: List<String>,
    skuType: SkuType
): t {
    val params = r.c().apply {
        b(skuList)
        c(skuType.toBillingClientSkuType())
    }.a()
    return querySkuDetails(params)
}

@Suppress("BlockingMethodInNonBlockingContext")
suspend fun d.startConnectionFlow(
): Flow<h_2> {
    return callbackFlow {
        j(object : f_2 {
            override fun onBillingSetupFinished(billingResult: h_2) {
                LogUtils.debugD(TAG, "startConnectionFlow onBillingSetupFinished code: ${billingResult.b()}")
                // offer drops the result instead of suspending when the channel cannot take it,
                // since these callbacks cannot suspend.
                offer(billingResult)
            }

            override fun onBillingServiceDisconnected() {
                LogUtils.debugD(TAG, "startConnectionFlow onBillingServiceDisconnected")
                // A disconnect emits a synthetic result with code -1, which is the value the
                // disconnected property tests for.
                offer(h_2.c().apply {
                    c(-1)
                    b("onBillingServiceDisconnected")
                }.a())
            }
        })
        // awaitClose keeps the flow open after setup, so a later disconnect can still be emitted;
        // without it the flow would end when the block returns.
        awaitClose { }
    }
}

/**
 * Maps to the string product types used by the billing queries, for example SUBS to "subs".
 */
fun SkuType.toBillingClientSkuType(): String {
    return when (this) {
        SkuType.INAPP -> "inapp"
        SkuType.SUBS -> "subs"
    }
}

@Suppress("BlockingMethodInNonBlockingContext")
suspend fun d.queryPurchaseList(
    skuType: String
): o {
    return suspendCancellableCoroutine { continuation ->
        h(skuType, object : n_2 {
            override fun onQueryPurchasesResponse(
                billingResult: h_2,
                purchasesList: List<m_2>
            ) {
                continuation.resume(o(billingResult, purchasesList))
            }
        })
    }
}

@Suppress("BlockingMethodInNonBlockingContext")
suspend fun d.querySkuDetails(
    params: r
): t {
    return suspendCancellableCoroutine { continuation ->
        i(params, object : s {
            override fun onSkuDetailsResponse(
                billingResult: h_2,
                skuDetailsList: MutableList<q>?
            ) {
                continuation.resume(t(billingResult, skuDetailsList))
            }
        })
    }
}

val h_2.userCanceled
    get() = this.b() == 1
