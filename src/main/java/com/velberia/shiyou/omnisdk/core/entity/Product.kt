package com.velberia.shiyou.omnisdk.core.entity

/**
 * 商品信息
 */
data class Product(
    /**
     * 商品类型
     */
    val skuType: SkuType,
    /**
     * 商品Id(sku_id)
     */
    val productId: String,
    /**
     * 商品名称
     */
    val productName: String,
    /**
     * 商品描述
     */
    val productDesc: String,
    /**
     * 商品金额
     */
    val productPrice: Double,
    /**
     * 实付金额
     */
    val payAmount: Double,
    /**
     * 商品购买货币单位
     */
    val currency: String,
    /**
     * 游戏角色所在的区服 ID
     */
    val serverId: String,
    /**
     * 游戏用户下角色ID
     */
    val roleId: String,
    /**
     * CP 生成的唯一订单号
     */
    val gameTradeNo: String,
    /**
     * 从游戏下单时服务器的回调地址
     */
    val gameCallbackUrl: String,
    /**
     * 扩展信息：用于CP自定义信息的拓展
     */
    val extJson: String,
)
