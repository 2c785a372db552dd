/*
 * Lists the share kinds, though ShareParam's constructors only pick LINK or IMAGE.
 */
package com.velberia.shiyou.omnisdk.core.entity

/**
 * @description 分享类型
 */
enum class ShareType {
    LINK,
    GROUP_LINK,
    IMAGE;
}
