package com.velberia.shiyou.omnisdk.core.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * access_token
 */
data class AccessToken(
    @SerializedName("appId") val appId: Long = 0,
    @SerializedName("uid") val uid: Long = 0L,
    @SerializedName("cpUid") val cpUid: Long = 0,
    @SerializedName("createTime") val createTime: Long = 0,
    @SerializedName("deviceId") val deviceId: String = "",
    @SerializedName("expireTime") val expireTime: Long = 0,
    @SerializedName("id") val id: String = "",
    @SerializedName("newUser") val newUser: Boolean = false,
) : Serializable
