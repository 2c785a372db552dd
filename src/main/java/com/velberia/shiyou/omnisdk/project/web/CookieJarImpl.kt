/*
 * loadForRequest splits the stored cookie string for the URL on semicolons and parses each piece
 * against the request URL, dropping any piece that fails to parse. saveFromResponse writes each
 * response cookie back in its string form.
 */
package com.velberia.shiyou.omnisdk.project.web

import android.webkit.CookieManager
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * 借用WebKit中的CookieManager来进行统一管理Cookie，OKHTTP从WebKit获取Cookie。
 **/
class CookieJarImpl : CookieJar {
    private val cookieManager = CookieManager.getInstance()

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val cookieString = cookieManager.getCookie(url.toString())
        // A null or empty string means nothing is stored, so an empty list is returned.
        return if (cookieString.isNullOrEmpty()) emptyList() else cookieString.split(";").mapNotNull { Cookie.parse(url, it) }
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val urlString = url.toString()
        cookies.forEach { cookieManager.setCookie(urlString, it.toString()) }
    }
}
