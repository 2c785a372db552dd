/*
 * Handles each billing connection result by logging its code, resetting the reconnect delay on
 * success and sending any other result to handleResponseCode.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.flow.FlowCollector

internal class StartConnectionCollector(private val manager: BillingManager) : FlowCollector<BillingResult> {
    override suspend fun emit(value: BillingResult) {
        manager.printLog(true, "initBillingClient responseCode: ${value.responseCode}")
        if (value.isResponseOk()) {
            // A success resets the delay that retryConnection waits to one second.
            manager.reconnectTime = 1000L
        } else {
            manager.handleResponseCode(value)
        }
    }
}
