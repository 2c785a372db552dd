/*
 * Checks an app's first start. The manifest's application has already started the SDK. onCreate
 * then runs the first-run steps against the local server and a legacy preferences file, and
 * onStart loads the migrated user. The test first resets the process-wide preferences and the
 * in-memory user that an earlier test may have left. It then waits for both the country codes and
 * the migrated user before checking the workers that onCreate queued.
 */
package com.velberia.shiyou.omnisdk.project

import android.app.Activity
import androidx.startup.InitializationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.velberia.shiyou.omnisdk.api.OmniSDK
import com.velberia.shiyou.omnisdk.basic.SharePreferenceUtils
import com.velberia.shiyou.omnisdk.basic.countryCodeList
import com.velberia.shiyou.omnisdk.basic.deviceId
import com.velberia.shiyou.omnisdk.channel.website.OmniChannel
import com.velberia.shiyou.omnisdk.core.channel.ChannelManager
import com.velberia.shiyou.omnisdk.core.db.sdkDatabase
import com.velberia.shiyou.omnisdk.project.manager.AccountManager
import com.velberia.shiyou.omnisdk.project.worker.ConsumeWorker
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.OperatorServer

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Before
    @After
    fun emptyDatabase() = clearSdkDatabase()

    @Test
    fun applicationStartsTheSdkAndTheActivityRunsTheStartSteps() {
        val app = RuntimeEnvironment.getApplication()
        // the manifest's application started the SDK from its config
        assertTrue(app is OmniApplication)
        // The channel comes from the SDK config that the application loaded.
        assertTrue(ChannelManager.getInstance().channel is OmniChannel)

        OperatorServer.start()
        // Tells the local server which country codes to return; they come back stored as a JSON
        // array.
        System.setProperty("operator.server.countries", "JP,TW")
        // The old account preferences as an earlier install would have left them; commit writes
        // them before onCreate reads them.
        val legacy = app.getSharedPreferences("com.welrevio.client.sdkxs.acc2", 0)
        legacy.edit().putString("android_id", "legacy-device").putString("login_directly", "1")
            .putString("long_uid", "7001").putString("tokenid", "legacy-token")
            .putString("tokenid_expire_time", "1999999999").putString("login_type", "1").commit()

        // Robolectric starts no content provider: set up the one the manifest declares for WorkManager
        if (!WorkManager.isInitialized()) {
            Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        }
        // SharePreferenceUtils keeps its preferences across tests: start from a first run
        SharePreferenceUtils.putBoolean("omni_sdk_legacy_data_is_checked_key", false)
        SharePreferenceUtils.countryCodeList = ""
        SharePreferenceUtils.deviceId = ""
        AccountManager.instance.user = null // an earlier test's user stays in memory
        // Only create runs here, because onStart is called by hand later.
        val activity = Robolectric.buildActivity(Activity::class.java).create().get()
        OmniSDK.getInstance().onCreate(activity, null)
        // Both values come from background work, so the test polls for both together.
        waitFor("country codes and the migrated user") {
            SharePreferenceUtils.countryCodeList.isNotEmpty() &&
                runBlocking { sdkDatabase(app).userDao().getUser("7001") } != null
        }
        assertEquals("[\"JP\",\"TW\"]", SharePreferenceUtils.countryCodeList)
        assertEquals("legacy-device", SharePreferenceUtils.deviceId)
        // The migration blanks the legacy uid instead of removing the key.
        assertEquals("", legacy.getString("long_uid", null))
        val workManager = WorkManager.getInstance(app)
        // The trade worker is queued under a unique name and the consume worker under its class
        // name as a tag.
        assertEquals(WorkInfo.State.ENQUEUED, workManager.getWorkInfosForUniqueWork("OmniPayTradeWorker").get().single().state)
        assertEquals(WorkInfo.State.ENQUEUED, workManager.getWorkInfosByTag(ConsumeWorker::class.java.name).get().first().state)

        OmniSDK.getInstance().onStart(activity)
        // getUserInfo stays null until onStart has loaded the user into memory.
        waitFor("the user loaded from Room") { OmniSDK.getInstance().getUserInfo() != null }
        val user = JSONObject(OmniSDK.getInstance().getUserInfo()!!)
        // uid, token and type all come from the legacy file.
        assertEquals("7001", user.getString("uid"))
        assertEquals("legacy-token", user.getString("token"))
        assertEquals(1, user.getInt("type"))
        assertFalse(user.getBoolean("isRelated"))
    }
}
