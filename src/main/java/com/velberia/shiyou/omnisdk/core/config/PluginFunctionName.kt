/*
 * Names the three plugin function kinds: login, pay and share.
 */
package com.velberia.shiyou.omnisdk.core.config

/**
 * 插件功能名称
 */
internal enum class PluginFunctionName {
    LOGIN,
    PAY,
    SHARE,
}
