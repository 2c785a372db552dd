/*
 * Gathers a user's account fields in mutable properties, starting from defaults or a copy of an
 * existing User, then lets login results, user info or a logged-in user be merged in before
 * build() creates a User. The merge methods return the builder so calls can chain, and later
 * merges override earlier ones. Most merges only overwrite a field when the incoming value is
 * positive or non-blank, so zero or blank input keeps the current value.
 */
package com.velberia.shiyou.omnisdk.plugin.account.utils

import com.velberia.shiyou.omnisdk.basic.JsonUtils
import com.velberia.shiyou.omnisdk.core.entity.LoginResult
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.core.entity.UserInfo

class UserBuilder(userType: Int = 0) {
    var authUserId = ""
    var isLatest = true
    var cpUid = ""
    var type: Int = userType
    var tokenId: String = ""
    var tokenCreateTimestamp: Long = 0
    var tokenExpireTimestamp: Long = 0
    var isNew: Boolean = false
    var showName: String = ""
    var email: String = ""
    var password: String = ""
    var phone: String = ""
    var extJson: String = ""

    /**
     * 从已有的[User]复制数据
     */
    constructor(user: User) : this(user.type) {
        authUserId = user.authUserId
        cpUid = user.cpUid
        tokenId = user.tokenId
        tokenCreateTimestamp = user.tokenCreateTimestamp
        tokenExpireTimestamp = user.tokenExpireTimestamp
        isNew = user.isNew
        showName = user.showName
        email = user.email
        password = user.password
        phone = user.phone
        extJson = user.extJson
    }

    /**
     * Each call creates a new User from the current values, so the builder can keep being changed
     * and built again.
     */
    fun build(): User {
        return User(
            authUserId,
            cpUid,
            type,
            isLatest,
            tokenId,
            tokenCreateTimestamp,
            tokenExpireTimestamp,
            isNew,
            showName,
            email,
            password,
            phone,
            extJson
        )
    }

    /**
     * 从[LoginResult]更新部分数据
     */
    fun populatedWithLoginResult(loginResult: LoginResult): UserBuilder {
        // A null accessToken skips all token fields. A uid of 42 becomes authUserId "42", while a
        // uid of 0 keeps the old value. isNew is taken from newUser whenever a token is present.
        loginResult.accessToken?.apply {
            if (uid > 0) authUserId = uid.toString()
            if (id.isNotBlank()) tokenId = id
            if (createTime > 0) tokenCreateTimestamp = createTime
            if (expireTime > 0) tokenExpireTimestamp = expireTime
            isNew = newUser
        }

        // User info is applied after the token fields, so it is merged last.
        loginResult.userInfo?.apply {
            populatedWithUserInfo(this)
        }

        return this
    }

    /**
     * 从[UserInfo]更新部分数据
     */
    fun populatedWithUserInfo(userInfo: UserInfo): UserBuilder {
        // Numeric cpUid and phone are stored as decimal strings, and only when positive.
        if (userInfo.cpUid > 0) cpUid = userInfo.cpUid.toString()
        if (userInfo.showName.isNotBlank()) showName = userInfo.showName
        if (userInfo.phone > 0) phone = userInfo.phone.toString()
        // A null extData keeps extJson. Otherwise it is serialized to JSON and replaces the old
        // value.
        userInfo.extData?.also { extJson = JsonUtils.toJson(it) }

        return this
    }

    /**
     * 从已登录的用户更新数据
     */
    fun updateUser(loggedInUser: User): UserBuilder {
        // authUserId and type are always replaced, isLatest is forced true and isNew false. The
        // remaining fields change only when the logged-in user's value is non-blank or positive.
        authUserId = loggedInUser.authUserId
        isLatest = true
        isNew = false
        type = loggedInUser.type
        if (loggedInUser.cpUid.isNotBlank()) cpUid = loggedInUser.cpUid
        if (loggedInUser.tokenId.isNotBlank()) tokenId = loggedInUser.tokenId
        if (loggedInUser.tokenCreateTimestamp > 0) tokenCreateTimestamp = loggedInUser.tokenCreateTimestamp
        if (loggedInUser.tokenExpireTimestamp > 0) tokenExpireTimestamp = loggedInUser.tokenExpireTimestamp
        if (loggedInUser.showName.isNotBlank()) showName = loggedInUser.showName
        if (loggedInUser.email.isNotBlank()) email = loggedInUser.email
        if (loggedInUser.password.isNotBlank()) password = loggedInUser.password
        if (loggedInUser.phone.isNotBlank()) phone = loggedInUser.phone
        if (loggedInUser.extJson.isNotBlank()) extJson = loggedInUser.extJson

        return this
    }
}
