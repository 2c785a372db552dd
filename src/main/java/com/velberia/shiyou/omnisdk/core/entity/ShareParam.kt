/*
 * Holds one share request as a Serializable value, and the two secondary constructors fix its
 * type: LINK for a link share, IMAGE for an image share.
 */
package com.velberia.shiyou.omnisdk.core.entity

import java.io.Serializable

data class ShareParam(
    val type: ShareType,      // 分享类型
    val title: String = "",           // 标题
    val description: String = "",     // 描述
    val link: String = "",            // 分享链接
    val imageType: ShareImageType = ShareImageType.NO,
    var imageUri: String = ""
) : Serializable {
    /**
     * Builds a LINK share, leaving imageType at NO and imageUri empty.
     */
    constructor(title: String, description: String, link: String) :
            this(ShareType.LINK, title, description, link)

    /**
     * Builds an IMAGE share with an empty link.
     */
    constructor(title: String, description: String, imageType: ShareImageType, imageUri: String) :
            this(ShareType.IMAGE, title, description, imageType = imageType, imageUri = imageUri)
}
