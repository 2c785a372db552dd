package com.velberia.shiyou.omnisdk.core.entity

/**
 * 订单信息
 * */
data class Order(val orderId: String, val extJson: String)
