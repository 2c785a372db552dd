/*
 * Holds the details of one purchase: the buyer, the product and its price, the game role and
 * server, and the order numbers. Every field is a non-null val with no default, so each one must
 * be given when an instance is built.
 */
package com.velberia.shiyou.omnisdk.core.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Prices and amounts are Double values. totalAmount and payAmount are stored separately, and
 * nothing here derives one from the other. Gson reads and writes platTradeNo under the JSON key
 * sgPlatTradeNo.
 */
data class PayInfo(

    /**
     * 用户id
     */
    @Keep val uid: String,
    /**
     * 商品id
     */
    @Keep val productId: String,
    /**
     * 商品名
     */
    @Keep val productName: String,
    /**
     * 商品描述
     */
    @Keep val productDesc: String,
    /**
     *  商品购买单位
     */
    @Keep val productUnit: String,
    /**
     * 商品单价
     */
    @Keep val productUnitPrice: Double,
    /**
     * 购买数量
     */
    @Keep val productQuantity: Int,
    /**
     * 订单总金额
     */
    @Keep val totalAmount: Double,
    /**
     * 应支付总金额
     */
    @Keep val payAmount: Double,
    /**
     * 货币名称
     */
    @Keep val currencyName: String,
    /**
     * 游戏角色id
     */
    @Keep val roleId: String,
    /**
     * 游戏角色名
     */
    @Keep val roleName: String,
    /**
     * 游戏角色等级
     */
    @Keep val roleLevel: String,
    /**
     * 游戏角色VIP等级
     */
    @Keep val roleVipLevel: String,
    /**
     * 游戏服id
     */
    @Keep val serverId: String,
    /**
     * 游戏区id
     */
    @Keep val zoneId: String,
    /**
     * 公会、帮派、工会
     */
    @Keep val partyName: String,
    /**
     * 游戏币余额
     */
    @Keep val virtualCurrencyBalance: String,
    /**
     * 自定义数据
     */
    @Keep val customInfo: String,
    /**
     * 游戏自己的订单号
     */
    @Keep val gameTradeNo: String,
    /**
     * 游戏支付回调地址
     */
    @Keep val gameCallbackUrl: String,
    /**
     * 附加参数
     */
    @Keep val additionalParams:String,
    /**
     * 平台订单号
     */
    @SerializedName("sgPlatTradeNo") val platTradeNo: String)
