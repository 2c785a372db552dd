/*
 * Wraps the server calls of an email password-reset flow: send a code, check it, then set a new
 * password for a uid. Each method builds a parameter map and returns the SDKApiService result as
 * is, which may be null.
 */
package com.velberia.shiyou.omnisdk.plugin.account.model

import android.content.Context

import com.velberia.shiyou.omnisdk.basic.md5
import com.velberia.shiyou.omnisdk.core.entity.SGResult
import com.velberia.shiyou.omnisdk.core.entity.UserInfo
import com.velberia.shiyou.omnisdk.core.service.SDKApiService

class ResetPasswordModel(context: Context) : BaseModel(context) {
    suspend fun resetPassword(uid: Long, newPassword: String?): SGResult<Any>? {
        // 重置密码
        val md5NewPassword = newPassword?.md5()
        // A null password skips hashing and is sent as an empty "new_pw"; otherwise only its md5
        // form leaves the device.
        val map = mapOf("uid" to uid, "new_pw" to (md5NewPassword ?: ""))
        return SDKApiService.resetPassword(
            map
        )
    }

    suspend fun checkCode(email: String, code: String): SGResult<UserInfo>? {
        // 校验验证码
        val map = mapOf("email" to email, "code" to code)
        return SDKApiService.checkVerificationCode(
            map
        )
    }

    suspend fun sendCode(email: String): SGResult<Any>? {
        // 发送验证码
        val map = mapOf("email" to email)
        return SDKApiService.getVerificationCode(
            map
        )
    }

}
