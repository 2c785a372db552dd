package com.velberia.shiyou.omnisdk.api.entity

/**
 * INAPP is a one-time purchase; SUBS is a subscription.
 */
enum class SkuType {
    INAPP,// 一次性的商品
    SUBS // 需要订阅的商品
}
