/*
 * Gives each account type a fixed numeric id; the ids skip values, such as CHANNEL at -1.
 */
package com.velberia.shiyou.omnisdk.api.entity

/**
 * 账号类型
 */
enum class AccountType(val id: Int) {
    NONE(0),
    CHANNEL(-1),
    GUEST(1),
    EMAIL(2),
    FACEBOOK(3),
    GOOGLE(4),
    LINE(23)
}
