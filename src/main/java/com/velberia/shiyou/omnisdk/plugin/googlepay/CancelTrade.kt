/*
 * Sets the trade with this id to CANCELLED through updateTradeDao, passing ";CANCELLED", and
 * suspends until the update job completes.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

import com.velberia.shiyou.omnisdk.basic.ApplicationCache
import com.velberia.shiyou.omnisdk.core.db.updateTradeDao
import com.velberia.shiyou.omnisdk.core.entity.OrderStatus

internal suspend fun cancelTrade(tradeId: String) = updateTradeDao(
    ApplicationCache.getInstance().applicationContext,
    tradeId,
    OrderStatus.CANCELLED,
    ";CANCELLED"
).join()
