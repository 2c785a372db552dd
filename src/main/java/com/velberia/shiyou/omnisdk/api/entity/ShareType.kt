package com.velberia.shiyou.omnisdk.api.entity

/**
 * 分享类型
 */
enum class ShareType {
    LINK, // 链接分享
    /**
     * GROUP_LINK has no secondary constructor and needs the primary one.
     */
    GROUP_LINK, //链接分享到群聊
    IMAGE //图片分享
}
