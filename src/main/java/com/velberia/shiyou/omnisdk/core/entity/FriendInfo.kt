package com.velberia.shiyou.omnisdk.core.entity

import com.google.gson.annotations.SerializedName

/**
 * friendInfo
 * */
data class FriendInfo(
    @SerializedName("id") val id: String,
    @SerializedName("imageUrl") val imageUrl: String,
    @SerializedName("width") val width: Int,
    @SerializedName("height") val height: Int,
    @SerializedName("nickName") val nickName: String
)
