/*
 * Keeps a billing connection running for each non-null client that billingClient publishes, and
 * switches to the newest client.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filterNotNull

/**
 * Suspends until cancelled, because collecting a shared flow never completes.
 */
internal suspend fun BillingManager.startConnection() {
    billingClient.filterNotNull()
        .flatMapLatest {
            // Any failure is retried up to three times.
            startConnectionFlow(it).retry(3L) { true }
        }
        .shareIn(coroutineScope, SharingStarted.Eagerly, 1)
        .collect()
}
