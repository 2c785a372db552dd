package com.velberia.shiyou.omnisdk.api.entity

/**
 * imageUri is var while the rest are val, so it can be replaced after construction.
 */
data class ShareParam(
    val type: ShareType,
    val title: String = "",
    val description: String = "",
    val link: String = "",
    val imageType: ShareImageType = ShareImageType.NO,
    var imageUri: String = ""
) {
    /**
     * 链接分享
     *
     * @param title       标题
     * @param description 描述
     * @param link        链接
     */
    constructor(title: String, description: String, link: String) : this(
        ShareType.LINK,
        title,
        description,
        link,
        ShareImageType.NO,
        ""
    )

    /**
     * 图片分享
     *
     * @param title     标题
     * @param description 描述
     * @param imageType 图片类型
     * @param imageUri  图片Uri
     */
    constructor(
        title: String,
        description: String,
        imageType: ShareImageType,
        imageUri: String
    ) : this(ShareType.IMAGE, title, description, "", imageType, imageUri)
}
