package com.velberia.shiyou.omnisdk.api.entity

import com.google.gson.v.c

/**
 * @description:网页参数
 */
data class BrowserParams(
    @c("default_browser")
    val defaultBrowser: Boolean,
    @c("layout")
    val layout: Int,
    @c("show_share")
    val showShare: Boolean,
    @c("show_refresh")
    val showRefresh: Boolean,
    @c("show_close")
    val showClose: Boolean,
    @c("show_prev")
    val showPrev: Boolean,
    @c("show_next")
    val showNext: Boolean,
    @c("orientation")
    val orientation: Int,
    @c("share_param")
    val shareParam: BrowserShareParam?,
    @c("title")
    val title: String,
    @c("game_headers")
    val gameHeaders: Any?,
    @c("game_ext")
    val gameExt: String
)
