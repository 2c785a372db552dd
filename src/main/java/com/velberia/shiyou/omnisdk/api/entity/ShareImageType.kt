package com.velberia.shiyou.omnisdk.api.entity

/**
 * 分享图片类型
 */
enum class ShareImageType {
    NO, //无图片，只有链接分享
    NETWORK,//网络图片
    LOCAL,// 本地分享，图片路径：file://   ---"file:///storage/emulated/0/Download/test.jpg"
    SCREENSHOT //游戏截屏
}
