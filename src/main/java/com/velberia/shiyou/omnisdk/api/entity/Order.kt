/*
 * Pairs an order id with extra JSON text, and @Keep keeps both fields from being removed by
 * shrinking.
 */
package com.velberia.shiyou.omnisdk.api.entity

import androidx.annotation.Keep

data class Order(
    @Keep
    val orderId: String,
    @Keep
    val extJson: String
)
