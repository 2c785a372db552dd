/*
 * Reads device facts from the platform: language, model, ANDROID_ID, and an id built from them.
 */
package com.velberia.shiyou.omnisdk.basic

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import java.util.Locale
import java.util.UUID

/**
 * @description 设备信息工具类
 */
object DeviceUtils {

    /**
     * The language of the default locale, e.g. "en"
     */
    fun getLanguage(): String = Locale.getDefault().language

    /**
     * Build.MODEL is a platform field; the elvis guard turns a null into an empty string.
     */
    fun getPhoneModel(): String = Build.MODEL ?: ""

    /**
     * ANDROID_ID, or "" when the system has none
     */
    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /**
     * A device id made here: derived from ANDROID_ID, or random when there is none
     */
    fun getDeviceId(context: Context): String {
        val androidId = getAndroidId(context)
        // The same ANDROID_ID, maker and model always give the same name-based UUID; without
        // ANDROID_ID a new random one comes back on every call.
        return if (androidId.isEmpty()) UUID.randomUUID().toString()
        else UUID.nameUUIDFromBytes((androidId + Build.MANUFACTURER + Build.MODEL).toByteArray()).toString()
    }
}
