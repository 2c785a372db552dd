/*
 * Enumerates the kinds of image a share can carry, plus NO.
 */
package com.velberia.shiyou.omnisdk.core.entity

/**
 * 分享图片的类型
 */
enum class ShareImageType{
    NO,
    /**
     * 网络图
     */
    NETWORK,
    /**
     * 本地图
     */
    LOCAL,
    /**
     * 屏幕截图
     */
    SCREENSHOT
}
