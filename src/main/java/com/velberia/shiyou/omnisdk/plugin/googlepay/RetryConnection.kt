package com.velberia.shiyou.omnisdk.plugin.googlepay

import kotlinx.coroutines.delay

// Waits the current reconnect delay, then signals that a retry should happen.
internal suspend fun BillingManager.retryConnection() = true.also {
    printLog(true, "retry billingConnection")
    // Suspends for the current reconnectTime in milliseconds before returning true.
    delay(reconnectTime)
}
