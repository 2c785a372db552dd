/*
 * Turns a stream of billing clients into a stream of SKU detail results, querying the same SKU
 * list and type once for each upstream emission. Nothing is queried until a collector subscribes,
 * and results go downstream in upstream order.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetailsResult
import com.velberia.shiyou.omnisdk.core.entity.SkuType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each ready billing client to its SKU details, or to null when no client is available.
internal class FetchSkuDetailsFlow(
        private val upstream: Flow<BillingClient?>,
        private val skus: List<String>,
        private val skuType: SkuType
) : Flow<SkuDetailsResult?> {
    override suspend fun collect(collector: FlowCollector<SkuDetailsResult?>) {
        upstream.collect(object : FlowCollector<BillingClient?> {
            override suspend fun emit(value: BillingClient?) {
                // The query suspends inside emit, so the upstream flow waits until this client's
                // result has been delivered.
                val result = value?.let { client ->
                    querySkuDetails(client, skus,skuType)
                }
                // A null client still produces an emission, so collectors get exactly one value
                // for each upstream value.
                collector.emit(result)
            }
        })
    }
}
