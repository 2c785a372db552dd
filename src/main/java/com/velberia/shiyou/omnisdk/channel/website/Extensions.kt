/*
 * Opens the in-app browser screen. The string overload stores the url and customParams as Intent
 * extras. The Intent overload finds the activity class by name through reflection, targets the
 * Intent at it and starts it.
 */
package com.velberia.shiyou.omnisdk.channel.website

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.velberia.shiyou.omnisdk.basic.ActivityUtils
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.ReflectUtils

fun startBrowser(context: Context, url: String, customParams: String = "") {
    if (!ActivityUtils.checkNotNull(context)) return
    // An empty url only logs and returns, so no screen opens.
    if (url.isEmpty()) {
        LogUtils.debugD("website_en", "startFromUrl url con't be null")
        return
    }
    val data = Intent()
    data.putExtra("hrefUrl", url)
    data.putExtra("customParams", customParams)
    startBrowser(context, data)
}

fun startBrowser(context: Context, data: Intent) {
    if (!ActivityUtils.checkNotNull(context)) return
    val clazz = "com.velberia.shiyou.omnisdk.project.ui.BrowserActivity"
    val act = ReflectUtils.reflect(clazz).newInstance().get<Activity>().javaClass
    data.setClass(context, act)
    ActivityUtils.startActivity(context, data)
}
