/*
 * Fetches the advertising ID from Google Play services on the IO dispatcher. When an ID is
 * present, it passes it to SharePreferenceUtils.setDeviceId. The result is true only when an ID
 * was stored. It is false for null info, a null or empty ID, or any exception.
 */
package com.velberia.shiyou.omnisdk.plugin.account.utils

import android.content.Context
import androidx.annotation.Keep
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.SharePreferenceUtils
import com.velberia.shiyou.omnisdk.basic.printDebugStackTrace
import com.velberia.shiyou.omnisdk.basic.setDeviceId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GoogleAIdUtil {

    private val tag: String = "GoogleAIdUtil# "

    @Keep
    suspend fun fetchId(context: Context): Boolean {
        // getAdvertisingIdInfo blocks, so it runs on Dispatchers.IO instead of the caller's
        // dispatcher.
        return withContext(Dispatchers.IO) {
            try {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                val id: String? = adInfo?.id
                LogUtils.debugI(tag, "id $id")
                if (id.isNullOrEmpty()) {
                    return@withContext false
                }
                LogUtils.debugI(tag, "id $id")
                SharePreferenceUtils.setDeviceId(id)
                return@withContext true
            } catch (e: Exception) {
                e.printDebugStackTrace()
                return@withContext false
            }
        }
    }

}
