/*
 * Shared base for account models: it assembles the device fields sent with account requests and
 * wraps two suspend calls to SDKApiService, one checking a device's bound state and one fetching
 * user info.
 */
package com.velberia.shiyou.omnisdk.plugin.account.model

import android.content.Context
import com.velberia.shiyou.omnisdk.basic.DeviceUtils
import com.velberia.shiyou.omnisdk.basic.SharePreferenceUtils
import com.velberia.shiyou.omnisdk.basic.androidId
import com.velberia.shiyou.omnisdk.basic.deviceId
import com.velberia.shiyou.omnisdk.core.entity.BoundState
import com.velberia.shiyou.omnisdk.core.entity.LoginResult
import com.velberia.shiyou.omnisdk.core.entity.SGResult
import com.velberia.shiyou.omnisdk.core.service.SDKApiService

open class BaseModel(val context: Context) {


    /**
     * 获取手机型号
     */
    private val phoneModel: String
        get() = DeviceUtils.getPhoneModel()

    /**
     * 获取设备Id
     */
    val deviceId: String
        get() = SharePreferenceUtils.deviceId

    /**
     * Phone model is read from DeviceUtils on every call and the ids from SharePreferenceUtils;
     * callers join this map with +, so on a shared key its values win.
     */
    fun deviceParams(): Map<String, Any> {
        return mapOf(
            "client_plat" to "android",
            "phone_model" to phoneModel,
            "device_id" to deviceId,
            "phone_android_id" to SharePreferenceUtils.androidId
        )
    }

    /**
     * Sends only device_id, not the full set of device fields.
     */
    suspend fun getDeviceBoundState(): SGResult<BoundState>? {
        var deviceId  = this.deviceId
        // No stored id yet: read it from the device and keep it
        if (deviceId.isBlank()){
            deviceId = DeviceUtils.getDeviceId(context)
            SharePreferenceUtils.deviceId = deviceId
        }
        // Passes the local id, so a freshly read one is used on the first call.
        return SDKApiService.getDeviceBoundState(
            mapOf("device_id" to deviceId)

        )


    }

    suspend fun getUserInfo(accessToken: String, uid: Long): SGResult<LoginResult>? {
        return SDKApiService.getUserInfo(
            mapOf("access_token" to accessToken, "uid" to uid) + deviceParams()
        )
    }
}
