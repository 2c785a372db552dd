package com.velberia.shiyou.omnisdk.core.entity

/**
 * payStatus is a mutable Int, and data-class equals and hashCode include it, so changing it alters
 * equality.
 */
data class PayTrade(
    val orderId: String,
    val notifyJson: String,
    var payStatus: Int,
) {
}
