/*
 * Checks both paths the params JSON of OmniSDK.openBrowserActivity can take. By default it starts
 * BrowserActivity, and the test inspects its WebView, JavaScript bridge, extra headers,
 * orientation and cookies. With default_browser it starts a custom-tabs VIEW intent whose action
 * button holds a PendingIntent to the share entry. The database is process-wide, so it is emptied
 * before and after each test; the first test inserts a signed-in user whose cp uid must reach the
 * cookie.
 */
package com.velberia.shiyou.omnisdk.project

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import com.velberia.shiyou.omnisdk.api.OmniSDK
import com.velberia.shiyou.omnisdk.core.db.sdkDatabase
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.project.ui.BrowserActivity
import com.velberia.shiyou.omnisdk.project.ui.OmniShareEntryActivity
import com.velberia.shiyou.omnisdk.project.web.JSImpl
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Before
    @After
    fun emptyDatabase() = clearSdkDatabase()

    /**
     * Returns the view itself when it is a WebView; otherwise it searches the children
     * depth-first, in order, and answers the first match, or null when the tree has none.
     */
    private fun webViewIn(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webViewIn(g.getChildAt(it)) } }

    @Test
    fun browserActivityLoadsThePageWithTheJsBridgeAndCookies() {
        // The stored user lets onStart restore a session; waiting until getUserInfo names its uid
        // ensures the cookie and channel params below are built from that user.
        runBlocking { sdkDatabase(activity).userDao().insert(User("uid-web", "cp-web", 1, true, "token-web")) }
        OmniSDK.getInstance().onStart(activity)
        waitFor("the signed-in user") { OmniSDK.getInstance().getUserInfo()?.contains("uid-web") == true }

        // orientation 1 yields landscape, as asserted below, and 2 set later through the bridge
        // yields portrait; game_ext comes back from getCpParams, and game_headers are sent with
        // the page load.
        val params = """{"layout":1,"orientation":1,"show_close":true,"game_ext":"ext-1","game_headers":{"X-Game":"g1"}}"""
        OmniSDK.getInstance().openBrowserActivity(activity, "https://www.corp-a.example/notice", params)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, intent.component!!.className)
        val browser = Robolectric.buildActivity(BrowserActivity::class.java, intent).setup().get()
        val web = shadowOf(webViewIn(browser.window.decorView)!!)
        assertEquals("https://www.corp-a.example/notice", web.lastLoadedUrl)
        assertEquals(mapOf("X-Game" to "g1"), web.lastAdditionalHttpHeaders)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, browser.requestedOrientation)
        // The cookie for the page host carries cpUid taken from the stored user's cp uid.
        assertTrue(CookieManager.getInstance().getCookie("www.corp-a.example").contains("cpUid=cp-web"))

        val js = web.getJavascriptInterface(JSImpl.JS_INTERFACE_NAME) as JSImpl
        assertEquals("ext-1", js.getCpParams())
        assertEquals("101", JSONObject(js.getChannelParams()).getString("OmniChannelId"))
        // The new orientation does not show at once, so the test waits for requestedOrientation to
        // change instead of asserting right away.
        js.setOrientation(2)
        waitFor("the new orientation") { browser.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT }
        // the page names a native library this app does not have: the call answers empty
        assertEquals("", js.callNativeMethod("no_such_lib", "getToken", "()Ljava/lang/String;", ""))
        // The activity may finish only after a posted step, hence the wait on isFinishing.
        js.closeWeb()
        waitFor("the page closed") { browser.isFinishing }
    }

    @Test
    fun defaultBrowserOpensCustomTabsWithTheShareButton() {
        // share_param has the shape of a share request; its comma-separated platform string
        // reaches the entry intent as the list share_platform_key.
        val params = """{"default_browser":true,"show_share":true,"custom_tabs_config":{"toolbar_color":"#336699"},
            "share_param":{"platform":"system,facebook","share_type":0,"title":"T","content":"C","url":"https://game.test"}}"""
        OmniSDK.getInstance().openBrowserActivity(activity, "https://game.test/news", params)
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://game.test/news", view.dataString)
        // Only the presence of the session key is checked; that key is what marks the VIEW intent
        // as a custom tabs launch.
        assertTrue(view.extras!!.containsKey("android.support.customtabs.extra.SESSION"))
        @Suppress("DEPRECATION")
        val share = view.getBundleExtra("android.support.customtabs.extra.ACTION_BUTTON_BUNDLE")!!
            .getParcelable<PendingIntent>("android.support.customtabs.customaction.PENDING_INTENT")!!
        // savedIntent is the intent the share button would start: the share entry, with the
        // platforms split out of share_param.
        val entry = shadowOf(share).savedIntent
        assertEquals(OmniShareEntryActivity::class.java.name, entry.component!!.className)
        val platforms = entry.getBundleExtra("share_bundle_key")!!.getStringArrayList("share_platform_key")
        assertEquals(listOf("system", "facebook"), platforms)
    }
}
