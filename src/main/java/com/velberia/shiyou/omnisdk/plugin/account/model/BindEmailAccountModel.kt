/*
 * Binds an email and password to an existing uid through SDKApiService, adding the device fields
 * to the request.
 */
package com.velberia.shiyou.omnisdk.plugin.account.model

import android.content.Context
import com.velberia.shiyou.omnisdk.basic.md5
import com.velberia.shiyou.omnisdk.core.entity.SGResult
import com.velberia.shiyou.omnisdk.core.service.SDKApiService

class BindEmailAccountModel(context: Context) : EmailLoginModel(context) {

    suspend fun bind(uid: Long, email: String, password: String): SGResult<Any>? {
        // The password goes out as its md5 hash, or as an empty string when md5 yields null.
        val params = mapOf(
            "uid" to uid,
            "email" to email,
            "password" to password.md5().orEmpty(),
            "auth_type" to 2,

        ) + deviceParams()
        return SDKApiService.bindEmailAccount(
            params
        )
    }

}
