/*
 * For the latest billing client, returns a flow that emits the client once connected, connecting
 * first when it is not ready, within retries and a time limit.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retry

internal fun BillingManager.waitUntilReady(
    retryDelay: Long,
    timeout: Long
) = billingClient.flatMapLatest<BillingClient?, BillingClient?> { client ->
    var resultFlow = flow<BillingClient?> {
        // A null client counts as not ready, so it connects and then emits null.
        if (client?.isReady == true) {
            emit(client)
        } else {
            connectToPlayBillingService()
            // The client is emitted without checking readiness again.
            emit(client)
        }
    }.retry(3L) {
        // wait before the next attempt
        delay(retryDelay)
        // Every exception is retried, up to three more attempts.
        true
    }
    flow<BillingClient?> {
        // One timeout covers all attempts and delays together.
        withTimeout(timeout) {
            resultFlow.collect {
                emit(it)
            }
        }
    }
}
