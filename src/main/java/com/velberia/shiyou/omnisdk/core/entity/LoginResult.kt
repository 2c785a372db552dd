package com.velberia.shiyou.omnisdk.core.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 登录结果信息,包含访问令牌、用户信息和认证信息
 *
 */
data class LoginResult(
    /**
     * accessToken:AccessToken? = null,
     * userInfo:UserInfo:用户信息，UserInfo中包含用户的各种信息。
     * certification:String? = null 认证信息
     */
    @SerializedName(value = "access_token", alternate = ["accesstoken"])
    val accessToken: AccessToken? = null,
    @SerializedName("userinfo")
    val userInfo: UserInfo? = null,
    @SerializedName("certification")
    val certification: String? = null
) : Serializable
