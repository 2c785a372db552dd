package com.velberia.shiyou.omnisdk.plugin.googlepay

import com.android.billingclient.api.m_2
import com.velberia.shiyou.omnisdk.core.entity.OrderStatus

/**
 * The delivered state is stored and joined before success is reported, so a callback never sees an
 * unrecorded delivery.
 */
internal suspend fun BillingManager.acknowledgeDelivered(purchase: m_2) {
    updateProcessState(purchase, OrderStatus.DELIVERED).join()
    notifySuccess(purchase)
}
