/*
 * Holds a user's ids, name and phone as a Serializable value, and Gson reads each field from the
 * JSON key of the same name.
 */
package com.velberia.shiyou.omnisdk.core.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * phone is a Long that defaults to 0, and extData is untyped and nullable.
 */
data class UserInfo(
    @SerializedName("uid")
    val uid: Long = 0,       // 用户UID
    @SerializedName("cpUid")
    val cpUid: Long = 0,     // CP Uid
    @SerializedName("showName")
    val showName: String = "",  // 用户名称
    @SerializedName("phone")
    val phone: Long = 0,     // 用户电话
    @SerializedName("extData")
    val extData: Any? = null    // 扩展数据
) : Serializable
