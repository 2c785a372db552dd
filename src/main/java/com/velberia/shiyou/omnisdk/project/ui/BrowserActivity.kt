/*
 * Hosts one web page in a WebView built in code rather than from a layout. onCreate reads the url
 * and BrowserParams from the launching intent, sets the orientation, wires the WebView's clients
 * and JS bridge, builds the layout and then loads the page. browserParams must be set before the
 * layout is built, because buildContent and buildToolbar read it. The toolbar buttons call the
 * public navigation and share methods, which are also reachable by other code holding the
 * activity, such as the JSImpl given this activity. Those methods post WebView work through
 * runOnUiThread, so they may be called from any thread.
 */
package com.velberia.shiyou.omnisdk.project.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback
import com.velberia.shiyou.omnisdk.core.entity.ShareParam
import com.velberia.shiyou.omnisdk.project.BrowserConfigData
import com.velberia.shiyou.omnisdk.project.SdkProject
import com.velberia.shiyou.omnisdk.project.entity.BrowserParams
import com.velberia.shiyou.omnisdk.project.entity.OrientationType
import com.velberia.shiyou.omnisdk.project.entity.ToolbarLocation
import com.velberia.shiyou.omnisdk.project.toPlatformAndShareParam
import com.velberia.shiyou.omnisdk.project.utils.CookieUtils
import com.velberia.shiyou.omnisdk.project.web.JSImpl
import com.velberia.shiyou.omnisdk.project.web.WebChromeClientImpl
import com.velberia.shiyou.omnisdk.project.web.WebViewClientImpl

/**
 * In-app web page: the url and BrowserParams come from the intent (BrowserConfigData); the page
 * reaches the SDK through the JS bridge JSImpl ("syAndroid"); a toolbar (top, bottom or none)
 * shows the buttons the params ask for.
 */
class BrowserActivity : Activity() {

    private val tag = "BrowserActivity# "

    private lateinit var webView: WebView
    private lateinit var chromeClient: WebChromeClientImpl
    /**
     * Holds the defaults only until onCreate replaces them with the params from the intent.
     */
    private var browserParams: BrowserParams = BrowserParams.getDefault()

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val (url, params) = BrowserConfigData.parse(intent)
        browserParams = params
        LogUtils.d(tag, "onCreate [ url = $url , $params ]")
        setOrientation(params.screenOrientation)

        webView = WebView(this)
        chromeClient = WebChromeClientImpl(this)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClientImpl(this)
        webView.webChromeClient = chromeClient
        // The bridge is added before loadUrl so the page's script finds it from the first load.
        webView.addJavascriptInterface(JSImpl(this), JSImpl.JS_INTERFACE_NAME)
        setContentView(buildContent())

        // Runs before loadUrl so whatever it sets up is in place for the first request.
        CookieUtils.injectCookies(url)
        // gameHeaders go out as extra HTTP headers on this first request only; later navigations
        // inside the page do not carry them.
        webView.loadUrl(url, params.gameHeaders)
    }

    private fun buildContent(): View {
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        // toolbarLocation is an index into ToolbarLocation's constants. An out-of-range index,
        // such as -1 or one past the last constant, falls back to BOTTOM.
        val location = ToolbarLocation.values().getOrNull(browserParams.toolbarLocation) ?: ToolbarLocation.BOTTOM
        val toolbar = if (location == ToolbarLocation.NONE) null else buildToolbar()
        if (location == ToolbarLocation.TOP) toolbar?.let { root.addView(it) }
        // A height of 0 with weight 1 lets the WebView take all the height the toolbar leaves.
        root.addView(webView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        if (location == ToolbarLocation.BOTTOM) toolbar?.let { root.addView(it) }
        return root
    }

    private fun buildToolbar(): View {
        val bar = LinearLayout(this).apply { orientation = LinearLayout.HORIZONTAL }
        // button adds nothing when show is false, so the bar holds only the requested buttons,
        // always in the order back, forward, refresh, title, share, close.
        fun button(show: Boolean, text: String, action: () -> Unit) {
            if (show) bar.addView(Button(this).apply {
                this.text = text
                setOnClickListener { action() }
            })
        }
        button(browserParams.showPrev, "<") { goBack() }
        button(browserParams.showNext, ">") { goForward() }
        button(browserParams.showRefresh, "\u21BB") { refresh() }
        // The title gets width 0 with weight 1, so it fills the free space and pushes share and
        // close to the right end.
        bar.addView(TextView(this).apply { text = browserParams.topTitle },
            LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        button(browserParams.showShare, "\u2197") {
            // These share params come from BrowserParams rather than from the page, but they take
            // the same path as the page's share.
            share(browserParams.shareParam.toPlatformAndShareParam())
        }
        button(browserParams.showClose, "\u2715") { closeWeb() }
        return bar
    }

    fun closeWeb() {
        runOnUiThread { finish() }
    }

    /**
     * The game's own parameters for the page (game_ext).
     */
    fun getCpParams(): String? = browserParams.gameExt

    fun goBack() {
        runOnUiThread { if (webView.canGoBack()) webView.goBack() }
    }

    fun goForward() {
        runOnUiThread { if (webView.canGoForward()) webView.goForward() }
    }

    fun refresh() {
        runOnUiThread { webView.reload() }
    }

    /**
     * Takes an OrientationType value; an unknown value leaves the orientation as it is.
     */
    fun setOrientation(orientation: Int) {
        // The Int is matched against each OrientationType's value, not its ordinal. No match
        // yields null, which reassigns the current orientation.
        requestedOrientation = when (OrientationType.values().firstOrNull { it.value == orientation }) {
            OrientationType.FULL_SENSOR -> ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
            OrientationType.LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            OrientationType.PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            OrientationType.SENSOR_LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            OrientationType.SENSOR_PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            null -> requestedOrientation
        }
    }

    /**
     * Shares from the page: the JSON carries platform, share_type, title, content, url,
     * image_type and image_uri.
     */
    fun share(shareParams: String) {
        // Turns the JSON text into a platform name and ShareParam pair, then hands that pair to
        // the private overload.
        share(shareParams.toPlatformAndShareParam())
    }

    private fun share(platformAndParam: Pair<String, ShareParam>) {
        val (platform, shareParam) = platformAndParam
        // The outcome is only logged, so nothing is reported back to the page from here.
        SdkProject.getInstance().share(this, platform, shareParam, object : ResponseCallback {
            override fun onSuccess() {
                LogUtils.d(tag, "share success: $platform")
            }

            override fun onFailure(error: Pair<Int, String>) {
                LogUtils.w(tag, "share failed: $platform $error")
            }
        })
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes on to the chrome client, whatever its request code.
        chromeClient.onActivityResult(requestCode, resultCode, data)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back walks the page history first and leaves the activity only when there is no history
        // left.
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        // The WebView is created by this activity alone, so it is destroyed here along with it.
        webView.destroy()
        super.onDestroy()
    }
}
