/*
 * Enumerates plugin nodes, each paired with a fixed lowercase pluginName string, with no name
 * repeated.
 */
package com.velberia.shiyou.omnisdk.project.constant

enum class PluginNode(val pluginName: String) {
    // 支付插件

    ALIPAY("alipay"),

    FACEBOOK("facebook"),

    GOOGLE("google"),

    // 认证插件

    OMNI_ACCOUNT("account"),

    /**
     * omnisdk支付插件
     */
    OMNI_PAY("pay"),

    // 支付插件

    WEIXIN("weixin"),

    GOOGLE_PAY("googlepay"),
}
