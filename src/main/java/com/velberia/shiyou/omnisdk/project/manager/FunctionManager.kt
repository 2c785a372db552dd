/*
 * Runs the SDK's start-up chores from one shared instance: resolving a device id, caching country
 * codes, reading remote data switches, migrating data left by the legacy SDK, recording base info
 * and scheduling background workers. Most methods launch a fire-and-forget coroutine on
 * Dispatchers.IO and return at once, so callers get no result or completion signal. State is
 * passed between steps only through SharePreferenceUtils. For example, fetchDeviceId does nothing
 * when a device id is already stored, so an id copied earlier by migrateLegacyData is kept.
 */
package com.velberia.shiyou.omnisdk.project.manager

import android.content.Context

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager

import com.velberia.shiyou.omnisdk.basic.BuglyUtils
import com.velberia.shiyou.omnisdk.basic.DeviceUtils
import com.velberia.shiyou.omnisdk.basic.KotlinReflect
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.SharePreferenceUtils
import com.velberia.shiyou.omnisdk.basic.androidId
import com.velberia.shiyou.omnisdk.basic.countryCodeList
import com.velberia.shiyou.omnisdk.basic.deviceId
import com.velberia.shiyou.omnisdk.basic.md5
import com.velberia.shiyou.omnisdk.basic.printDebugStackTrace
import com.velberia.shiyou.omnisdk.basic.toJson
import com.velberia.shiyou.omnisdk.core.config.SDKInfo
import com.velberia.shiyou.omnisdk.core.db.getUser
import com.velberia.shiyou.omnisdk.core.db.sdkDatabase
import com.velberia.shiyou.omnisdk.core.entity.DataEventSwitch
import com.velberia.shiyou.omnisdk.core.entity.SGResult
import com.velberia.shiyou.omnisdk.core.entity.SupportPlatform
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.core.manager.InitManager
import com.velberia.shiyou.omnisdk.core.service.SDKApiService
import com.velberia.shiyou.omnisdk.core.utils.SentryTrack
import com.velberia.shiyou.omnisdk.project.entity.CountryCode
import com.velberia.shiyou.omnisdk.project.firstInstalled
import com.velberia.shiyou.omnisdk.project.workerNotifyDeliver
import com.velberia.shiyou.omnisdk.project.worker.ConsumeWorker
import com.velberia.shiyou.omnisdk.project.worker.PayTradeWorker

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The private constructor means the only instance is the one built in SingletonHolder, which both
 * instance and getInstance return.
 */
class FunctionManager private constructor() {

    companion object {
        private const val TAG = "OmniFunctionManager# "
        @JvmField
        val instance: FunctionManager = SingletonHolder.holder

        fun getInstance(): FunctionManager = instance
    }

    private object SingletonHolder {
        val holder = FunctionManager()
    }

    /**
     * Preference key that migrateLegacyData sets once step 2 finishes; while it is true, later
     * calls return immediately.
     */
    private val legacyDataCheckedKey = "omni_sdk_legacy_data_is_checked_key"

    fun fetchDeviceId(context: Context) {
        CoroutineScope(Dispatchers.IO).launch {
            if (SharePreferenceUtils.deviceId.isNotBlank()) {
                LogUtils.debugI(
                    TAG,
                    "deviceId already exists.}"
                )
                return@launch
            }
            // blank holds the reflective call's result rather than a blankness test. Only false,
            // which includes any failure, leads to generating an id locally; when the call returns
            // true, no id is written here.
            val blank = getGoogleAID(context)
            LogUtils.debugI(TAG, "fetchDeviceId blank: $blank}")
            if (!blank) {
                LogUtils.debugI(TAG, "generate the device id locally")
                SharePreferenceUtils.deviceId = DeviceUtils.getDeviceId(context)
            }
        }
    }

    /**
     * returns false if fetching the google aid failed
     */
    private suspend fun getGoogleAID(context: Context): Boolean = try {
        LogUtils.debugI(TAG, "getGoogleAID start...")
        // The class is looked up by name, so if it is missing or fetchId fails, the exception is
        // caught below and the method reports false.
        val result = KotlinReflect.callSuspend(
            "com.velberia.shiyou.omnisdk.plugin.account.utils.GoogleAIdUtil",
            "fetchId",
            arrayOf(context)
        )
        LogUtils.debugI(TAG, "result: $result")
        // A null or non-Boolean result throws on this cast, and the catch turns that into false.
        result as Boolean
    } catch (e: Exception) {
        e.printDebugStackTrace()
        false
    }

    fun loadCountryCode() {
        try {
            when (InitManager.instance.supportPlatform) {
                // Only the OMNI_EN and SG platforms request country codes; every other platform
                // just logs.
                SupportPlatform.OMNI_EN, SupportPlatform.SG -> CoroutineScope(Dispatchers.IO).launch {
                    val countryCode = SDKApiService.getChannelConfigParams<CountryCode>(emptyMap())
                    countryCode?.let {
                        LogUtils.debugI(TAG, "loadCountryCode: $it")
                        // If the response lacks codeData or countryCode, an empty string
                        // overwrites any earlier list. A null response leaves the stored value
                        // untouched.
                        SharePreferenceUtils.countryCodeList =
                            it.codeData?.countryCode?.toJson() ?: ""
                        LogUtils.debugD(
                            TAG,
                            "loadCountryCode: "
                                    + it.codeData?.countryCode
                        )
                    }
                }
                else -> {
                    LogUtils.debugI(TAG, "country-code: do nothing")
                }
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    fun loadDataSwitch(context: Context) {
        CoroutineScope(Dispatchers.IO).launch {
            val uid = getUser(context)?.cpUid
            // Without a stored user or with an empty cpUid, no request is sent and the current
            // switch states stay as they are.
            if (uid.isNullOrEmpty()) return@launch
            val eventSwitch =
                SDKApiService.getDataSwitch<SGResult<DataEventSwitch>>(mapOf("cp_uid" to uid))
            eventSwitch?.result?.let {
                // A bugly value of 0 turns Bugly on and tags it with the uid. Any other value
                // leaves BuglyUtils.isBugly as it was, so this path never turns it off.
                if (it.bugly == 0) {
                    BuglyUtils.isBugly = true
                    BuglyUtils.setUserId(uid)
                }
                // Sentry is enabled only for 0 and disabled for any other value, unlike the
                // one-way Bugly switch above.
                SentryTrack.enabled = it.sentry == 0
            }
        }
    }

    /**
     * Migrates the device id and the auto-login user left by the legacy SDK.
     * Returns false if the legacy device id was migrated.
     */
    fun migrateLegacyData(context: Context): Boolean {
        // check if the legacy data is checked
        // make sure the check only once
        if (SharePreferenceUtils.getBoolean(
                legacyDataCheckedKey,
                false
            )
        ) return true
        // isDone becomes false only when a legacy device id is actually copied, which is the
        // opposite of what its name suggests.
        var isDone = true
        try {
            // first make a compatibility measure for the device id
            if (SharePreferenceUtils.deviceId.isBlank()) {
                val deviceId = SGLegacyDataManager.readDeviceId(context)
                if (!deviceId.isNullOrBlank()) {
                    LogUtils.debugI(TAG, "migrating the legacy device id => $deviceId")
                    SharePreferenceUtils.deviceId = deviceId
                    isDone = false
                }
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
            // A failure in step 1 returns before the checked flag is set, so the whole migration
            // runs again on the next call.
            return isDone
        }
        // step2: migrate the legacy user data into the new SDK storage
        try {
            val isAutoLogin = SGLegacyDataManager.isAutoLogin(context)
            val authUserId = SGLegacyDataManager.readUid(context)
            val loginToken = SGLegacyDataManager.readTokenId(context)
            val exTime = SGLegacyDataManager.readTokenExTime(context)
            val loginType = SGLegacyDataManager.getLastLoginType(context)
            // All five legacy values must be usable before a user is rebuilt; for example, a
            // loginType of -1 skips migration even with a valid token.
            if (isAutoLogin && !authUserId.isNullOrBlank()
                && !loginToken.isNullOrBlank()
                && !exTime.isNullOrBlank() && loginType >= 0
            ) {
                val user =
                    User(
                        authUserId,
                        type = loginType,
                        isLatest = true,
                        tokenId = loginToken,
                        tokenExpireTimestamp = runCatching {
                            // An unparsable expiry such as "abc" falls back to the current time in
                            // seconds, so the migrated token counts as expiring now.
                            exTime.toLong()
                        }.onFailure {
                            it.printDebugStackTrace()
                        }.getOrElse { System.currentTimeMillis() / 1000 }
                    )
                LogUtils.debugI(TAG, "migrating the legacy user => $user")
                // The insert runs in the background, so this method returns before the user is
                // stored.
                CoroutineScope(Dispatchers.IO).launch {
                    with(sdkDatabase(context).userDao()) {
                        // in case a new user is already inserted
                        if (getUser(user.authUserId) == null) {
                            insert(user)
                        }
                    }
                }
            } else {
                LogUtils.debugI(TAG, "no legacy user data found locally")
            }
            // Legacy user data is removed and the flag is set even when no user was found. If an
            // exception occurs before the flag is written, the migration is retried later.
            SGLegacyDataManager.removeUserData(context)
            SharePreferenceUtils.putBoolean(legacyDataCheckedKey, true)
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
        return isDone
    }

    fun restoreNotify(context: Context, tag: String) {
        CoroutineScope(Dispatchers.IO).launch {
            // Delivers the work identified by tag on an IO coroutine; the caller is not told when
            // it finishes.
            context.workerNotifyDeliver(tag)
        }
    }

    fun sdkBaseInfo(context: Context) {
        // The literal is written only on the first run and never overwritten afterwards.
        if (SharePreferenceUtils.firstInstalled.isNullOrEmpty()) {
            SharePreferenceUtils.firstInstalled = "1.5.1.2352"
        }
        // Filled once, with the MD5 of the Android ID or the raw ID when md5 returns null.
        if (SharePreferenceUtils.androidId.isBlank()) SharePreferenceUtils.androidId =
            DeviceUtils.getAndroidId(context).md5() ?: DeviceUtils.getAndroidId(context)
        LogUtils.debugD(TAG, "ANDROID_ID: ${SharePreferenceUtils.androidId}")
    }

    fun setDataConfig(context: Context) {
        // Attaches the SDK version literal and the channel name to Bugly reports as custom keys.
        BuglyUtils.putSDKInfo(context, "OmniVersion", "1.5.1.2352")
        BuglyUtils.putSDKInfo(context, "OmniChannelName", SDKInfo.omniChannelName)
    }

    fun startWorker(context: Context) {
        try {
            val constraints =
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            // Runs every 15 minutes, which is WorkManager's minimum period, starting 60 seconds
            // after enqueue and only while a network is connected.
            val payWorker = PeriodicWorkRequestBuilder<PayTradeWorker>(15, TimeUnit.MINUTES)
                .setConstraints(constraints)
                .setInitialDelay(60, TimeUnit.SECONDS)
                .build()
            // A single consume run after 5 minutes; if it asks to retry, WorkManager backs off
            // exponentially starting from 10 seconds.
            val consumeWorker = OneTimeWorkRequestBuilder<ConsumeWorker>()
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10000, TimeUnit.MILLISECONDS)
                .setInitialDelay(5, TimeUnit.MINUTES)
                .build()
            // REPLACE cancels any existing "OmniPayTradeWorker" schedule and starts this one. The
            // consume request below is not unique, so each call queues another one.
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork("OmniPayTradeWorker", ExistingPeriodicWorkPolicy.REPLACE, payWorker)
            WorkManager.getInstance(context)
                .enqueue(consumeWorker)
            LogUtils.debugI(TAG, "start PayTradeWorker")
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }
}
