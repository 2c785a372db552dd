/*
 * Holds the account record that Gson builds from JSON, with each property read from the key named
 * in its SerializedName annotation.
 */
package com.velberia.shiyou.omnisdk.api.entity

import com.google.gson.annotations.SerializedName

/**
 * The JSON key token fills tokenId and ext fills extData, which may be null and has no fixed type.
 */
data class UserInfo(
    @SerializedName("uid")
    val uid: String,
    @SerializedName("cpUid")
    val cpUid: String,
    @SerializedName("type")
    val type: Int,
    @SerializedName("token")
    val tokenId: String,
    @SerializedName("showName")
    val showName: String,
    @SerializedName("certification")
    val certification: String,

    @SerializedName("isRelated")
    val isRelated: Boolean,//是否关联账号
    @SerializedName("ext")
    val extData: Any?// 扩展数据
)
