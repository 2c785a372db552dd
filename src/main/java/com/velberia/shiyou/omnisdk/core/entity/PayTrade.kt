/*
 * Stores one payment record per orderId as a Room row in pay_trade.
 */
package com.velberia.shiyou.omnisdk.core.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "pay_trade")
data class PayTrade(
    @PrimaryKey val orderId: String,
    val notifyJson: String,
    var payStatus: Int,
) {
}
