/*
 * Holds compile-time string constants: platform names, an account type key, and method names that
 * its own comments tie to interface calls. Because each one is a const val, its value is inlined
 * at every place it is used.
 */
package com.velberia.shiyou.omnisdk.api.entity

object OmniConstant {

    const val platformSystem = "system"
    const val platformFacebook = "facebook"
    const val platformVK = "vk"
    const val platformLine = "line"
    const val platformGoogle = "google"


    const val accountType = "accountType"

    /**
     * 显示浮窗展位广告调用
     */
    const val invokeShowFloatAd = "showFloatAd"

    /**
     * 关闭浮窗展位广告调用
     */
    const val invokeCloseFloatAd = "closeFloatAd"

    /**
     * querySkuDetailsList接口方法名
     */
    const val invokeQuerySkuDetailsList = "querySkuDetailsList"

    /**
     * onSunitEvent接口方法名
     */
    const val invokeOnSunitEvent = "onSunitEvent"

    /**
     * showRewardedBadgeView接口方法名
     */
    const val invokeShowRewardedBadgeView = "showRewardedBadgeView"
}
