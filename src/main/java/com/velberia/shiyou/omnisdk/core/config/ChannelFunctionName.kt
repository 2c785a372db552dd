/*
 * Lists channel capabilities: none, singleton or integrated pay, login and share, plus account
 * switching.
 */
package com.velberia.shiyou.omnisdk.core.config

/**
 * 渠道功能名称
 */
internal enum class ChannelFunctionName {
    // 支付
    NO_PAY,
    SINGLETON_PAY,
    INTEGRATED_PAY,

    // 登录
    NO_LOGIN,
    SINGLETON_LOGIN,
    INTEGRATED_LOGIN,

    //帐号切换
    SWITCH_ACCOUNT,

    // 分享
    NO_SHARE,
    SINGLETON_SHARE,
    INTEGRATED_SHARE,
}
