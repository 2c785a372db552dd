package com.velberia.shiyou.omnisdk.plugin.googlepay

import com.android.billingclient.api.h_2
import kotlinx.coroutines.flow.FlowCollector

internal class StartConnectionCollector(private val manager: BillingManager) : FlowCollector<h_2> {
    override suspend fun emit(value: h_2) {
        manager.printLog(true, "initBillingClient responseCode: ${value.b()}")
        // A successful connection resets the reconnect delay to one second; any other code goes to
        // the shared response handling.
        if (value.isResponseOk()) {
            manager.reconnectTime = 1000L
        } else {
            manager.handleResponseCode(value)
        }
    }
}
