package com.velberia.shiyou.omnisdk.core.entity

/**
 * @description SKU 类型
 */
enum class SkuType {
    /**
     * INAPP and SUBS sort products by SKU type.
     */
    INAPP,
    SUBS
}
