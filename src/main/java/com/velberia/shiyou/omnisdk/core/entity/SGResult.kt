package com.velberia.shiyou.omnisdk.core.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 响应返回
 */
data class SGResult<T>(@SerializedName(alternate = ["data"], value = "result") val result: T? = null,
                       @SerializedName(alternate = ["msg"], value = "reason") val reason: String = "unknown",
                       @SerializedName("code") val code: Int = -606
) : Serializable
