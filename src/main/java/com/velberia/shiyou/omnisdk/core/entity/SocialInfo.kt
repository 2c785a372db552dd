package com.velberia.shiyou.omnisdk.core.entity

import com.google.gson.annotations.SerializedName

/**
 * 个人讯息
 *
 * @param id       用户唯一标识
 * @param imageUrl 用户大头像url
 * @param width    头像宽度
 * @param height   头像高度
 * @param gender   性别
 * @param nickName 昵称
 */
data class SocialInfo(
    @SerializedName("id")
    val id: String,

    @SerializedName("imageUrl")
    val imageUrl: String,

    @SerializedName("width")
    val width: Int,

    @SerializedName("height")
    val height: Int,

    @SerializedName("gender")
    val gender: String,

    @SerializedName("nickName")
    val nickName: String
)
