package com.velberia.shiyou.omnisdk.core.entity

/**
 * 订单交易记录
 * */
data class OrderTrade(
    val orderId: String,
    var orderStatus: String,
    var orderEvent: String,
    val skuType: Int,
    var payerOrderId: String,
    var notifyJson: String,
    val timestamp: Long
)
