/*
 * Checks that InitManager.init on a Robolectric application sets up the platform, host domain,
 * channel, plugins and endpoint URLs from the project config. The first test follows the fresh
 * path, where the config comes from assets. The second marks the copy as already done and writes a
 * changed config into the app's project file. It then checks that a first channel entry with no
 * class still leaves the website channel in place.
 */
package com.velberia.shiyou.omnisdk.core

import com.velberia.shiyou.omnisdk.basic.ApplicationCache
import com.velberia.shiyou.omnisdk.basic.SharePreferenceUtils
import com.velberia.shiyou.omnisdk.channel.website.OmniChannel
import com.velberia.shiyou.omnisdk.core.channel.ChannelManager
import com.velberia.shiyou.omnisdk.core.config.SDKInfo
import com.velberia.shiyou.omnisdk.core.entity.SupportPlatform
import com.velberia.shiyou.omnisdk.core.manager.InitManager
import com.velberia.shiyou.omnisdk.core.manager.UrlManager
import com.velberia.shiyou.omnisdk.core.plugin.PluginManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartFromConfigTest {

    @Test
    fun startsFromTheBundledConfig() {
        val app = RuntimeEnvironment.getApplication()
        runBlocking { InitManager.instance.init(app).join() }

        // After init the config exists as the app's project file, so the copy from assets has
        // taken place.
        assertTrue(app.projectFile.readText().contains("\"sdk_host_domain\""))
        assertEquals(SupportPlatform.OMNI_EN, InitManager.getInstance().supportPlatform)
        assertEquals("http://127.0.0.1:18765/", SDKInfo.omniHostDomain)
        assertEquals("website", SDKInfo.omniChannelName)
        assertTrue(ChannelManager.getInstance().channel is OmniChannel)
        // the plugins named in the config load by reflection
        assertEquals(setOf("account", "googlepay", "facebook", "google", "line"), PluginManager.getInstance().allPlugin.keys)
        // Each endpoint is the configured host domain joined with that endpoint's path from the
        // config.
        val urls = UrlManager.getInstance().sdkUrl
        assertEquals("http://127.0.0.1:18765/uout/auth/email", urls.account.emailAccountLogin)
        assertEquals("http://127.0.0.1:18765/pchannel/order/channel_pay/10001/101/2/1", urls.pay.channelPayNotify)
    }

    @Test
    fun anInstalledConfigWhoseFirstChannelIsMissingKeepsTheWebsiteEntry() {
        val app = RuntimeEnvironment.getApplication()
        // The application cache is initialised first, so the preference write and the project file
        // below work against this application.
        ApplicationCache.instance.init(app)
        // a run before this one copied the config; its file now names a channel this build lacks first
        SharePreferenceUtils.copyAssetsToFiles = "1.5.1"
        // The bundled config is read straight from assets as the starting text for the installed
        // file.
        val bundled = app.assets.open("shiyou/project_config.json").reader().readText()
        // The replace inserts the new entry just after the list's opening bracket, so it becomes
        // the first channel. Its empty class_name leaves init no class to load for it.
        app.projectFile.writeText(bundled.replace("\"channel\": [",
            "\"channel\": [{\"channel_name\": \"vk\", \"class_name\": \"\", \"description\": \"\", \"artifactId\": \"vk\", \"version\": \"1\"},"))
        // Init now runs over the edited file rather than a fresh copy from assets.
        runBlocking { InitManager.instance.init(app).join() }

        assertTrue(ChannelManager.getInstance().channel is OmniChannel)
        // The channel model still names the website entry, not the inserted one.
        assertEquals("website", ChannelManager.getInstance().model!!.channel_name)
    }
}
