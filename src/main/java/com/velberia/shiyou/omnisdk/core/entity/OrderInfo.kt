/*
 * Gson-mapped, serializable order reply with code, message, channel user id and trade numbers;
 * channelTradeNo and extInfo may be null, and extInfo is left untyped.
 */
package com.velberia.shiyou.omnisdk.core.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OrderInfo(
    @SerializedName("code") val code: String,
    @SerializedName("msg") val msg: String,
    @SerializedName("channelUid") val channelUid: String,
    @SerializedName("tradeNo") val tradeNo: String,
    @SerializedName("channelTradeNo") val channelTradeNo: String?,
    @SerializedName("extInfo") val extInfo: Any?
) : Serializable
