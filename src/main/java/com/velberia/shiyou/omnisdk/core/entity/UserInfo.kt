package com.velberia.shiyou.omnisdk.core.entity

import com.google.gson.v.c

import java.io.Serializable

/**
 * Every field has a default, so a UserInfo can be built with no arguments; uid, cpUid and phone
 * are 0 when absent.
 */
data class UserInfo(
    @c("uid")
    val uid: Long = 0,       // 用户UID
    @c("cpUid")
    val cpUid: Long = 0,     // CP Uid
    @c("showName")
    val showName: String = "",  // 用户名称
    @c("phone")
    val phone: Long = 0,     // 用户电话
    @c("extData")
    val extData: Any? = null    // 扩展数据
) : Serializable
