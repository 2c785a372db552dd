/*
 * Forwards crash-report and log calls to Bugly classes found by name through ReflectUtils, so
 * callers compile without a direct dependency on that library. Each call repeats the reflective
 * lookup. The public isBugly flag gates every call except putSDKInfo, which bypasses it, and any
 * lookup error makes the call a silent no-op.
 */
package com.velberia.shiyou.omnisdk.basic

import android.app.Application
import android.content.Context
import android.webkit.WebView

import com.velberia.shiyou.omnisdk.basic.exception.DataEventException

/**
 * @description Bugly工具类
 */
object BuglyUtils {
    /**
     * Starts false, so no call reaches Bugly until a caller sets it to true.
     */
    var isBugly = false

    private fun invokeBugly(ignore: Boolean = false): ReflectUtils? {
        var reflectUtils: ReflectUtils? = null
        // With ignore set to true, the lookup proceeds even while isBugly is false.
        if (!isBugly && !ignore) return null

        // Exceptions from the reflective lookup are swallowed, which leaves the result null and
        // the caller's ?. chain skipped.
        try {
            val obj = ReflectUtils.reflect("com.tencent.bugly.crashreport.CrashReport")
            if (obj != null) {
                reflectUtils = obj.newInstance()
            }
        } catch (e: Exception) {
        }
        return reflectUtils
    }

    private fun invokeBuglyLog(): ReflectUtils? {
        var reflectUtils: ReflectUtils? = null
        // Unlike invokeBugly, this lookup has no bypass, so both log methods always depend on
        // isBugly.
        if (!isBugly) return null
        try {
            val obj = ReflectUtils.reflect("com.tencent.bugly.crashreport.BuglyLog")
            if (obj != null) {
                reflectUtils = obj.newInstance()
            }
        } catch (e: Exception) {
        }
        return reflectUtils
    }

    fun addDataEvent(logString: String) {
        val buglyUtils = invokeBugly()
        // DataEventException carries the text so that Bugly records it as a caught exception.
        buglyUtils?.method("postCatchedException", DataEventException(logString))
    }

    fun initCrashReport(application: Application) {
        val buglyUtils = invokeBugly()
        buglyUtils?.method("initCrashReport", application)
    }

    fun logD(tag: String, log: String) {
        val buglyLogUtils = invokeBuglyLog()
        buglyLogUtils?.method("d", tag, log)
    }

    fun logE(tag: String, log: String) {
        val buglyLogUtils = invokeBuglyLog()
        buglyLogUtils?.method("e", tag, log)
    }

    fun putSDKInfo(context: Context, key: String, value: String) {
        // Passes true so that SDK info is stored even while isBugly is false.
        val buglyUtils = invokeBugly(true)
        buglyUtils?.method("putUserData", context, key, value)
    }

    fun setJavascriptMonitor(webView: WebView, autoInject: Boolean) {
        val buglyUtils = invokeBugly()
        buglyUtils?.method("setJavascriptMonitor", webView, autoInject)
    }

    fun setUserId(id: String) {
        val buglyUtils = invokeBugly()
        buglyUtils?.method("setUserId", id)
    }

    fun setUserSceneTag(context: Context, tag: Int) {
        val buglyUtils = invokeBugly()
        buglyUtils?.method("setUserSceneTag", context, tag)
    }

    /**
     * 测试崩溃捕获
     */
    internal fun testJavaCrash() {
        val buglyUtils = invokeBugly()
        buglyUtils?.method("testJavaCrash")
    }
}
