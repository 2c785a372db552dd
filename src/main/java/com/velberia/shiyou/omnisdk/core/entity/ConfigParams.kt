/*
 * Serializable Gson model carrying a single required key string.
 */
package com.velberia.shiyou.omnisdk.core.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ConfigParams(
    @SerializedName("key") val key: String,
) : Serializable
