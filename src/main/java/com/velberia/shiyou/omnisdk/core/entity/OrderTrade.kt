package com.velberia.shiyou.omnisdk.core.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 订单交易记录
 * */
@Entity(tableName = "order_trade")
data class OrderTrade(
    @PrimaryKey val orderId: String,
    var orderStatus: String,
    var orderEvent: String,
    val skuType: Int,
    var payerOrderId: String,
    var notifyJson: String,
    val timestamp: Long
)
