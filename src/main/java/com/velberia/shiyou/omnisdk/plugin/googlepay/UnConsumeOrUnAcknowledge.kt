/*
 * Recovers leftover purchases by waiting for a ready billing client and passing it to
 * handleUnConsumeOrUnAcknowledge. For each purchase in the success list, it records DELIVERED and
 * then reports consume success to the pay callback.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode
import com.velberia.shiyou.omnisdk.core.entity.OrderStatus
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

internal suspend fun BillingManager.unConsumeOrUnAcknowledge() {
    // Only the first client that passes waitUntilReady is used, so this is one recovery pass, not
    // a continuing watch.
    billingClient.filterNotNull().waitUntilReady().first()?.let { billingClient: BillingClient ->
        handleUnConsumeOrUnAcknowledge(billingClient)?.also { handleRet ->
            (handleRet.first as List<Purchase>?)?.let {
                printLog(true, "handleUnConsumeOrUnAcknowledge, success list : $it")
                printDataEvent("TAG-handleUnConsumeOrUnAcknowledge", "", "", mapOf("successList" to it.toString()))
                // Each purchase gets its own job in coroutineScope, so this function returns
                // before those updates and callbacks finish.
                it.forEach { purchase ->
                    coroutineScope.launch {
                        updateProcessState(purchase, OrderStatus.DELIVERED).join()
                        // The callback runs only after the state update joins. When payCallback is
                        // null, nothing is reported.
                        payCallback?.onSuccess(Pair(OmniResponseCode.payConsumeSuccess, OmniResponseCode.payConsumeSuccess))
                    }
                }
            }
        }
    }
}
