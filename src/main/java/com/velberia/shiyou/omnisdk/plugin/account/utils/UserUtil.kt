/*
 * Top-level helpers that build User records from login results or user info through UserBuilder,
 * using type 1 for guests and 2 for email sign-ins. They also check whether a stored user's token
 * allows login.
 */
package com.velberia.shiyou.omnisdk.plugin.account.utils

import com.velberia.shiyou.omnisdk.basic.toSecretContent
import com.velberia.shiyou.omnisdk.core.entity.LoginResult
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.core.entity.UserInfo

internal fun buildChannelUserWithLoginResult(
    type: Int,
    channelUserInfo: String,
    loginResult: LoginResult,
): User {
    val builder = UserBuilder(type)
    // A blank channel string leaves extJson at the builder's default.
    if (channelUserInfo.isNotBlank()) {
        builder.extJson = channelUserInfo
    }
    builder.populatedWithLoginResult(loginResult)
    return builder.build()
}

internal fun User.isNotGuestUser() = type != 1

// 根据登录信息和输入的邮箱密码，创建 User
internal fun buildEmailUserWithLoginResult(
    accountEmail: String,
    accountPassword: String,
    loginResult: LoginResult,
): User {
    val builder = UserBuilder(2)
    builder.email = accountEmail
    // Only the value returned by toSecretContent is kept, not the password as entered.
    builder.password = accountPassword.toSecretContent()
    builder.populatedWithLoginResult(loginResult)

    return builder.build()
}

internal fun buildGuestUserWithLoginResult(loginResult: LoginResult): User {
    val builder = UserBuilder(1)
    builder.populatedWithLoginResult(loginResult)
    return builder.build()
}

internal fun buildSilentUserWithUserInfo(user: User, userInfo: UserInfo): User {
    val builder = UserBuilder(user)
    builder.populatedWithUserInfo(userInfo)
    return builder.build()
}

internal fun User?.isTokenValid(): Boolean {
    return if (this != null && tokenId.isNotBlank()) {
        val now = System.currentTimeMillis()
        // The expiry is treated as seconds and now as milliseconds, so an expiry of 100 becomes
        // 100000 ms. A null user or a blank token is never valid.
        tokenExpireTimestamp * 1000 > now
    } else {
        false
    }
}

// 是否可以登录，有 token 信息即可登录
internal fun User?.canAutoLogin(): Boolean = this != null
        && tokenId.isNotBlank()
        && authUserId.isNotBlank()
