/*
 * Puts the signed-in user's cpUid, uid and sgToken cookies into WebView's CookieManager for hosts
 * on a fixed domain list. injectCookies takes the URL's host and checks it against the list. It
 * then expires those three cookies on every listed domain and sets fresh values from
 * AccountManager's user info with a three-hour expiry.
 */
package com.velberia.shiyou.omnisdk.project.utils

import android.net.Uri
import android.webkit.CookieManager
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.TimeUtils
import com.velberia.shiyou.omnisdk.basic.printDebugStackTrace
import com.velberia.shiyou.omnisdk.basic.toMap
import com.velberia.shiyou.omnisdk.project.manager.AccountManager

object CookieUtils {
    private const val TAG = "CookieUtils# "
    /**
     * An expiry that lies in the past, so setting a cookie with it makes the cookie manager drop
     * that cookie.
     */
    private const val EXPIRES_TIME = "Mon, 17 Oct 1970 10:47:11 UTC;"

    private val domains = listOf(
        "corp-a.example",
        "corp-b.example",
        "corp-c.example",
        "corp-d.example",
        "corp-e.example"
    )

    private fun clearCookies(cookieManager: CookieManager) {
        domains.forEach {
            cookieManager.apply {
                setCookie("${it}", "cpUid=; Domain=${it}; Expires=${EXPIRES_TIME}")
                setCookie("${it}", "uid=; Domain=${it}; Expires=${EXPIRES_TIME}")
                setCookie("${it}", "sgToken=; Domain=${it}; Expires=${EXPIRES_TIME}")
                flush()
            }
        }
    }

    private fun getCookieExpireTime(): String {
        // 1000*60*60*3 = 10,800,000 ms, which is three hours from now, formatted by
        // TimeUtils.timeToUTC.
        return TimeUtils.timeToUTC(System.currentTimeMillis() + 1000 * 60 * 60 * 3)
    }

    private fun getCookies(host: String, expireTime: String): List<String> {
        val userInfo = AccountManager.getInstance().getUserInfo()
        // Without user info no new cookies are set, but clearCookies has already removed the old
        // ones.
        val userMap = userInfo?.toMap() ?: return emptyList()
        return listOf(
            "cpUid=${userMap["cpUid"]}; Domain=$host; Expires=$expireTime",
            "uid=${userMap["uid"]}; Domain=$host; Expires=$expireTime",
            "sgToken=${userMap["token"]}; Domain=$host; Expires=$expireTime",
        )
    }

    private fun getHost(url: String?): String {
        // A URL without a host, such as a relative path, gives an empty string, which then fails
        // the white list check.
        return if (url.isNullOrBlank()) "" else Uri.parse(url).host ?: ""
    }

    private fun getInWhiteList(url: String): Boolean {
        // Matches the exact domain or any subdomain, ignoring case. A host that merely ends with a
        // domain's text, with no dot before it, does not match.
        return domains.any { url.equals(it, true) || url.endsWith(".$it", true) }
    }

    fun injectCookies(url: String) {
        if (url.isBlank()) {
            LogUtils.e(TAG, "Url is empty")
            return
        }

        val host = getHost(url)
        if (!getInWhiteList(host)) {
            LogUtils.w(TAG, "Url is not in the white list")
            return
        }

        try {
            LogUtils.d(TAG, "inject start, host = $host")
            val cookieManager = CookieManager.getInstance()
            clearCookies(cookieManager)
            getCookies(host, getCookieExpireTime()).forEach {
                // Only the cookie name is logged, never its value.
                LogUtils.d(TAG, "cookieName = ${it.substringBefore('=')}")
                cookieManager.setCookie(host, it)
            }
            cookieManager.flush()
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }
}
