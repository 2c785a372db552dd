/*
 * Builds the request for binding a third-party account to a user id and hands it to the SDK API
 * service.
 */
package com.velberia.shiyou.omnisdk.plugin.account.model

import android.content.Context
import com.velberia.shiyou.omnisdk.core.entity.LoginResult
import com.velberia.shiyou.omnisdk.core.entity.SGResult
import com.velberia.shiyou.omnisdk.core.service.SDKApiService

/**
 * 进入绑定账号
 */
class BindEntryModel(context: Context) : BaseModel(context) {

    /**
     * 绑定第三方账号
     */
    suspend fun bindWithThirdPartyAccount(uid: Long, authInfo: Map<String, Any>)
    : SGResult<LoginResult>?  {
        // On duplicate keys the later map wins, so authInfo can replace uid and deviceParams can
        // replace both.
        val params =
                mapOf(
                        "uid" to uid
                ) + authInfo + deviceParams()
        return SDKApiService.bindThirdPartyAccount(params)
    }

}
