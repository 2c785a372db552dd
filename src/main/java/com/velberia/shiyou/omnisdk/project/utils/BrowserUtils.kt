/*
 * Opens the URL carried in an Intent, either in a Custom Tabs browser or in the in-app
 * BrowserActivity. Which one depends on the defaultBrowser flag parsed by BrowserConfigData.
 */
package com.velberia.shiyou.omnisdk.project.utils

import android.content.Context
import android.content.Intent
import com.velberia.shiyou.omnisdk.basic.ActivityUtils
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.project.BrowserConfigData
import com.velberia.shiyou.omnisdk.project.ui.BrowserActivity
import com.velberia.shiyou.omnisdk.project.ui.CustomTabsBrowser

object BrowserUtils {

    private const val TAG = "BrowserUtils# "

    fun startBrowser(context: Context, intent: Intent) {
        if (!ActivityUtils.checkNotNull(context)) {
            return
        }
        val (url, params) = BrowserConfigData.parse(intent)
        LogUtils.d(TAG, "startBrowser [ url = $url , $params ]")
        // A blank URL is dropped without error after being logged.
        if (url.isBlank()) {
            return
        }
        if (params.defaultBrowser) {
            CustomTabsBrowser(context, intent).open()
        } else {
            // Reuses the caller's intent with a new target class, so all its extras go along to
            // BrowserActivity.
            intent.setClass(context, BrowserActivity::class.java)
            ActivityUtils.startActivity(context, intent)
        }
    }

}
