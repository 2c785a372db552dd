/*
 * Gson model of two integer switches, each defaulting to -1.
 */
package com.velberia.shiyou.omnisdk.core.entity

import com.google.gson.annotations.SerializedName

data class DataEventSwitch(
    @SerializedName("bugly") val bugly: Int = -1,
    @SerializedName("sentry") val sentry: Int = -1)
