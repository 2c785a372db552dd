package com.velberia.shiyou.omnisdk.api.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 支付信息
 *
 * @property gameTradeNo 游戏下单订单号
 * @property gameCallbackUrl 游戏服务器接收回调地址
 */
data class PayInfo(
    @Keep val uid: String,
    @Keep val productId: String,
    @Keep val productName: String,
    @Keep val productDesc: String,
    @Keep val productUnit: String,
    @Keep val productUnitPrice: Double,
    @Keep val productQuantity: Int,
    @Keep val totalAmount: Double,
    @Keep val payAmount: Double,
    @Keep val currencyName: String,
    @Keep val roleId: String,
    @Keep val roleName: String,
    @Keep val roleLevel: String,
    @Keep val roleVipLevel: String,
    @Keep val serverId: String,
    @Keep val zoneId: String,
    @Keep val partyName: String,
    @Keep val virtualCurrencyBalance: String,
    @Keep val customInfo: String,
    @Keep val gameTradeNo: String,
    @Keep val gameCallbackUrl: String,
    @Keep val additionalParams: String,
    @SerializedName("sgPlatTradeNo") val platTradeNo: String,
)
