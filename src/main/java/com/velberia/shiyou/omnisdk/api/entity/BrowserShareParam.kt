package com.velberia.shiyou.omnisdk.api.entity

import com.google.gson.v.c

/**
 * 网页分享参数
 */
data class BrowserShareParam(
    @c("platform")
    val platform: String,
    @c("share_type")
    val shareType: Int,
    @c("image_type")
    val imageType: Int,
    @c("image_uri")
    val imageUri: Int,
    @c("title")
    val title: String,
    @c("content")
    val content: String,
    @c("url")
    val url: String
)
