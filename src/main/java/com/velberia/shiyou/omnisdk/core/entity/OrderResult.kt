/*
 * Serializable Gson wrapper around one OrderInfo read from key orderInfo.
 */
package com.velberia.shiyou.omnisdk.core.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OrderResult(
    @SerializedName("orderInfo") val orderInfo: OrderInfo
) : Serializable
