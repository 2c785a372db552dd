package com.velberia.shiyou.omnisdk.plugin.googlepay

import com.android.billingclient.api.d
import com.android.billingclient.api.m_2
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode
import com.velberia.shiyou.omnisdk.core.entity.OrderStatus
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

internal suspend fun BillingManager.unConsumeOrUnAcknowledge() {
    // Only the first readiness value is used; a null client skips the whole recovery.
    waitUntilReady(flowOf(billingClient)).first()?.let { billingClient: d ->
        handleUnConsumeOrUnAcknowledge(billingClient)?.also { handleRet ->
            (handleRet.first as List<m_2>?)?.let {
                printLog(true, "handleUnConsumeOrUnAcknowledge, success list : $it")
                printDataEvent("TAG-handleUnConsumeOrUnAcknowledge", "", "", mapOf("successList" to it.toString()))
                // Each recovered purchase gets its own coroutine, so one slow state update does
                // not hold back the others.
                it.forEach { purchase ->
                    coroutineScope.launch {
                        // The success callback fires only after this purchase's DELIVERED update
                        // has completed.
                        updateProcessState(purchase, OrderStatus.DELIVERED).join()
                        payCallback?.onSuccess(Pair(OmniResponseCode.payConsumeSuccess, OmniResponseCode.payConsumeSuccess))
                    }
                }
            }
        }
    }
}
