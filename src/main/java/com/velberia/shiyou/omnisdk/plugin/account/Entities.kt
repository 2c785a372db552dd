package com.velberia.shiyou.omnisdk.plugin.account

// =============================================================
//        区别于账号渠道自己的账号类型
// =============================================================
/**
 * 登录时账号的code的key
 */
const val TP_LOGIN_ACCOUNT_TYPE_KEY = "app_type"

/**
 * 绑定账号时账号的code的key
 */
const val TP_BIND_ACCOUNT_TYPE_KEY = "auth_type"
