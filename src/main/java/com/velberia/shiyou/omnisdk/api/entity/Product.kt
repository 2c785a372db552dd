/*
 * Holds one purchasable item with its order and callback details, and a secondary constructor
 * defaults skuType to SkuType.INAPP.
 */
package com.velberia.shiyou.omnisdk.api.entity

/**
 * As a data class, equality, hashCode and copy cover all twelve properties, skuType included.
 */
data class Product(
    val skuType: SkuType,
    val productId: String,
    val productName: String,
    val productDesc: String,
    val productPrice: Double,
    val payAmount: Double,
    val currency: String,
    val serverId: String,
    val roleId: String,
    val gameTradeNo: String,
    val gameCallbackUrl: String,
    val extJson: String,
) {
    /**
     * Forwards the remaining parameters in their primary order with SkuType.INAPP; call the
     * primary constructor for any other SkuType.
     */
    constructor(
        productId: String,
        productName: String,
        productDesc: String,
        productPrice: Double,
        payAmount: Double,
        currency: String,
        serverId: String,
        roleId: String,
        gameTradeNo: String,
        gameCallbackUrl: String,
        extJson: String,
    ) : this(
        SkuType.INAPP,
        productId,
        productName,
        productDesc,
        productPrice,
        payAmount,
        currency,
        serverId,
        roleId,
        gameTradeNo,
        gameCallbackUrl,
        extJson
    )
}
