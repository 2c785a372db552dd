/*
 * Intercepts page navigation in the WebView. Cookies are injected for each URL as a page starts
 * and before each navigation decision. sms: links are sent to an external SENDTO activity instead
 * of being loaded. HTTP error reports are passed to the default handler, and any exception it
 * throws is swallowed.
 */
package com.velberia.shiyou.omnisdk.project.web

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import androidx.annotation.RequiresApi
import androidx.webkit.WebViewClientCompat

import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.project.utils.CookieUtils

open class WebViewClientImpl(val context: Context) : WebViewClientCompat() {

    private val tag = "WebViewClientImpl# "

    /**
     * Returns true when the URI was handled here, so the WebView must not load it.
     */
    private fun handleUri(uri: Uri): Boolean {
        LogUtils.debugI(tag, "handleUri: $uri")
        val lowerScheme = uri.scheme
        // Matches the scheme ignoring case, so "SMS:" counts as well. A URI with no scheme gives
        // false.
        if (lowerScheme.equals("sms", true)) {
            try {
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SENDTO
                sendIntent.data = uri
                context.startActivity(sendIntent)
            } catch (e: Exception) {
                LogUtils.debugE(tag, "handleUri: host sms intent exception $e")
            }
            // Still true when starting the activity failed, so the sms link is never loaded in the
            // page.
            return true
        }
        return false
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        LogUtils.d(tag, "onPageStarted(...) called, url = $url")
        url?.let {
            // Cookies are injected for the URL of every page that starts loading.
            CookieUtils.injectCookies(it)
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse
    ) {
        try {
            // Any exception from the base handler is caught and dropped here.
            super.onReceivedHttpError(view, request, errorResponse)
        } catch (ex: Exception) {
            // ignored
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean {
        LogUtils.d(tag, "shouldOverrideUrlLoading(...) called, url = ${request.url}")
        // Cookies are injected before the decision, including for sms links that are then handled
        // outside the page.
        CookieUtils.injectCookies(request.url.toString())

        val uri = request.url
        if (handleUri(uri)) {
            return true
        }

        // Any other scheme is left to the WebViewClientCompat default.
        return super.shouldOverrideUrlLoading(view, request)
    }
}
