/*
 * Runs the same steps as acknowledgeDelivered: record DELIVERED, wait for that job, then notify
 * success.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

import com.android.billingclient.api.Purchase
import com.velberia.shiyou.omnisdk.core.entity.OrderStatus

internal suspend fun BillingManager.consumeDelivered(purchase: Purchase) {
    updateProcessState(purchase, OrderStatus.DELIVERED).join()
    notifySuccess(purchase)
}
