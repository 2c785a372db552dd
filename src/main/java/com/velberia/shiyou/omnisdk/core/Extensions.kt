/*
 * Shared core helpers: a user-agent suffix built from the device language, the channel name and a
 * fixed SDK tag, the project_config.json path in the app's files directory, and a stored app
 * version for the last asset copy.
 */
package com.velberia.shiyou.omnisdk.core

import android.content.Context

import com.velberia.shiyou.omnisdk.basic.DeviceUtils
import com.velberia.shiyou.omnisdk.basic.SharePreferenceUtils
import com.velberia.shiyou.omnisdk.core.config.SDKInfo

import java.io.File

val omniUserAgent: String
    get() {
    return " Language/${DeviceUtils.getLanguage()}" +
            " Channel/${SDKInfo.omniChannelName}" +
            " OmniSDK/1.5.1.2352"
    }

val Context.projectFile: File
    get() {
    return File("${getFilesDir()}/project_config.json")
    }

/**
 * 记录资源复制到 files 目录时的应用版本
 */
private val copyAssetsToFilesKey = "copyAssetsToFiles"

/**
 * Reading returns an empty string until a version has been stored.
 */
var SharePreferenceUtils.copyAssetsToFiles: String
    get() =
    getString(copyAssetsToFilesKey, "")
    set(appVersion) =
    putString(copyAssetsToFilesKey, appVersion)
