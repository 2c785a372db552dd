package com.velberia.shiyou.omnisdk.core.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Only authUserId is required; every other field defaults to empty, zero or false. The token
 * timestamps are UTC and are 0 when unset. authUserId is cached on the CP side, and the SDK
 * applies no logic to it.
 */
@Entity(tableName = "user")
data class User(
    @PrimaryKey val authUserId: String,  // 用户标识，用于拉起SDK登陆界面后缓存的 UserId，玩家需要在 CP 一侧标识并缓存该 authUserId，该值只起 CP 侧缓存作用，SDK没有对authUserId业务逻辑处理。
    val cpUid: String = "",            // CPUid
    val type: Int = 0,                // 用户类型
    val isLatest: Boolean = false,             // 是否是最新帐号
    val tokenId: String = "",          // 登陆tokenId
    val tokenCreateTimestamp: Long = 0,      // tokenId创建的UTC时间戳
    val tokenExpireTimestamp: Long = 0,      // tokenId过期的UTC时间戳
    val isNew: Boolean = false,               // 是否是新用户
    val showName: String = "",         // 用户名称
    val email: String = "",            // 用户邮箱
    val password: String = "",            // 用户密码
    val phone: String = "",            // 用户手机号
    @ColumnInfo(name = "extChannelJson") val extJson: String = "",          // 扩展json
)
