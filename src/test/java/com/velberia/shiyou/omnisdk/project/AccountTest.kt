/*
 * Checks that account calls on OmniSDK reach the account plugin and that user info comes from the
 * Room user table. signIn stores a user as the latest one and calls onStart, which reloads that
 * user in the background. The shared callback collects every failure, so each test can assert on
 * the full list. The database is emptied before and after every test.
 */
package com.velberia.shiyou.omnisdk.project

import android.app.Activity
import com.velberia.shiyou.omnisdk.api.OmniSDK
import com.velberia.shiyou.omnisdk.api.callback.BindAccountCallback
import com.velberia.shiyou.omnisdk.api.callback.LoginCallback
import com.velberia.shiyou.omnisdk.api.callback.SwitchAccountCallback
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode
import com.velberia.shiyou.omnisdk.core.db.sdkDatabase
import com.velberia.shiyou.omnisdk.core.entity.User
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountTest {

    /**
     * Filled by onFailure from any of the three callback roles; success and cancel are ignored.
     */
    private val failures = mutableListOf<Pair<Int, String>>()
    private val callback = object : BindAccountCallback, SwitchAccountCallback, LoginCallback {
        override fun onSuccess() {}
        override fun onFailure(responseCode: Pair<Int, String>) { failures += responseCode }
        override fun onCancel() {}
    }

    /**
     * Both annotations run the same clear, so a test neither sees nor leaves users behind.
     */
    @Before
    @After
    fun emptyDatabase() = clearSdkDatabase()

    private fun signIn(activity: Activity, type: Int) {
        // Every field derives from type; for example, type 2 gives uid-2, cp-2 and token-2.
        val user = User("uid-$type", cpUid = "cp-$type", type = type, isLatest = true, tokenId = "token-$type")
        runBlocking { sdkDatabase(RuntimeEnvironment.getApplication()).userDao().insert(user) }
        OmniSDK.getInstance().onStart(activity)
        // onStart loads the user asynchronously, so the test polls until the info shows this uid.
        waitFor("user reloaded from Room") { OmniSDK.getInstance().getUserInfo()?.contains("uid-$type") == true }
    }

    @Test
    fun accountCallsRouteToTheAccountPluginAndUserInfoComesFromRoom() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val sdk = OmniSDK.getInstance()
        signIn(activity, 1)
        val info = JSONObject(sdk.getUserInfo()!!)
        assertEquals("cp-1", info.getString("cpUid"))
        assertEquals("token-1", info.getString("token"))
        assertEquals(1, sdk.getAccountMode(activity)) // the website channel has no login: SDK accounts
        assertEquals(1, sdk.getBindAccountMode(activity)) // a guest may bind
        pastDoubleClickGuard()

        // each call reaches the account plugin, which opens its screen for the action and the type
        // (-1 asks for the channel's own account type, the channel id 101)
        sdk.login(activity, mapOf("loginType" to -1), callback)
        // Each call passes the guard again, because the three calls come back to back.
        pastDoubleClickGuard()
        sdk.bindAccount(activity, mapOf("bindType" to 2), callback)
        pastDoubleClickGuard()
        sdk.switchAccount(activity, mapOf("switchType" to 2), callback)
        val screens = mutableListOf<String>()
        waitFor("the account screens") {
            // nextStartedActivity returns one started intent per call, so the loop gathers them
            // one at a time. Each entry is the action plus the int extra named after it; for
            // example, action bind with bindType 2 gives bind2.
            shadowOf(activity).nextStartedActivity?.let { screens += it.getStringExtra("action") + it.getIntExtra(it.getStringExtra("action") + "Type", 0) }
            screens.size == 3
        }
        // Compared as a set, so the order in which the screens start does not matter.
        assertEquals(setOf("login101", "bind2", "switch2"), screens.toSet())
        assertEquals(emptyList<Pair<Int, String>>(), failures)
    }

    @Test
    fun boundAccountCannotBindAgain() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        signIn(activity, 2)
        pastDoubleClickGuard()
        // A type 2 user counts as bound, so this bind fails with methodNoSupport.
        OmniSDK.getInstance().bindAccount(activity, mapOf("bindType" to 3), callback)
        // Asserted without waiting: the failure must arrive before bindAccount returns.
        assertEquals(listOf(OmniResponseCode.methodNoSupport), failures)
    }
}
