/*
 * Records the purchase as DELIVERED, waits for that update job, then reports success through
 * notifySuccess.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

import com.android.billingclient.api.Purchase
import com.velberia.shiyou.omnisdk.core.entity.OrderStatus

internal suspend fun BillingManager.acknowledgeDelivered(purchase: Purchase) {
    updateProcessState(purchase, OrderStatus.DELIVERED).join()
    notifySuccess(purchase)
}
