package com.velberia.shiyou.omnisdk.core.entity

/**
 * @description 标识当前 SDK 支持的平台
 */
enum class SupportPlatform {
    /**
     * Each constant names one platform the SDK supports.
     */
    OMNI_CN,        // 国内
    XG,          // 星光
    OMNI_EN,        // kolo
    SG         // 海外
}
