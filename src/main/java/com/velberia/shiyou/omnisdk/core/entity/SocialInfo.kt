package com.velberia.shiyou.omnisdk.core.entity

import com.google.gson.v.c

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
    @c("id")
    val id: String,

    @c("imageUrl")
    val imageUrl: String,

    @c("width")
    val width: Int,

    @c("height")
    val height: Int,

    @c("gender")
    val gender: String,

    @c("nickName")
    val nickName: String
)
