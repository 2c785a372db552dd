/*
 * Sends guest and channel-account login requests through SDKApiService with device parameters
 * merged in, returning null after logging any thrown exception.
 */
package com.velberia.shiyou.omnisdk.plugin.account.model

import android.content.Context
import com.velberia.shiyou.omnisdk.basic.printDebugStackTrace
import com.velberia.shiyou.omnisdk.core.entity.LoginResult
import com.velberia.shiyou.omnisdk.core.entity.SGResult
import com.velberia.shiyou.omnisdk.core.service.SDKApiService

class LoginEntryModel(context: Context) : BaseModel(context) {

    /**
     * 设备游客模式登录
     */
    suspend fun loginGuest(): SGResult<LoginResult>? {
        try {
            // deviceParams() is added after the android_id entry, so it wins on any shared key.
            return SDKApiService.guestLogin(
                params = mapOf(
                    "android_id" to deviceId
                ) + deviceParams()
            )
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
        return null
    }

    /**
     * 渠道账户登录操作
     */
    suspend fun loginWithChannelUser(userData: Map<String, Any>): SGResult<LoginResult>? {
        try {
            // Device parameters merge last, so on a duplicate key they replace the caller's
            // userData value.
            return SDKApiService.channelAccountLogin(
                params = userData + deviceParams()
            )
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
        return null
    }
}
