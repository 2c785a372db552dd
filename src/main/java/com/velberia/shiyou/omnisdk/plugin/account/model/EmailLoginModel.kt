/*
 * Sends email login and registration requests: each method hashes the plain password with md5,
 * adds device parameters and calls the matching SDK API service method.
 */
package com.velberia.shiyou.omnisdk.plugin.account.model

import android.content.Context
import com.velberia.shiyou.omnisdk.basic.md5
import com.velberia.shiyou.omnisdk.core.entity.LoginResult
import com.velberia.shiyou.omnisdk.core.entity.SGResult
import com.velberia.shiyou.omnisdk.core.service.SDKApiService

/**
 * 邮箱登录
 */
open class EmailLoginModel(context: Context) : BaseModel(context) {

    /**
     * 邮箱登陆
     * @param email 邮箱地址
     * @param password 明文密码
     */
    suspend fun login(email: String, password: String): SGResult<LoginResult>? {
        // If md5 returns null, the password is sent as an empty string; deviceParams entries
        // override email or password on a key clash.
        val params = mapOf(
                "email" to email,
                "password" to (md5(password) ?: "")
        ) + deviceParams()
        return SDKApiService.emailAccountLogin(params)
    }

    /**
     * 邮箱注册
     * @param email 邮箱地址
     * @param password 明文密码
     */
    suspend fun register(email: String, password: String): SGResult<LoginResult>? {
        // Builds the same parameters as login; only the service call differs.
        val params = mapOf(
                "email" to email,
                "password" to (md5(password) ?: "")
        ) + deviceParams()
        return SDKApiService.emailAccountRegister(params)
    }
}
