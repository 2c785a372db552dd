/*
 * Acts as the single entry point a game calls for the whole SDK, and turns each call into
 * forwarding to the right helpers. Account, pay, share and emulator calls go straight to their
 * managers. Ad, reporting and lifecycle calls go to DataReportManager and to the current channel
 * from ChannelManager, which may be null and is then skipped; lifecycle calls reach every general
 * plugin in PluginManager first. Calls with no typed method are resolved by name through
 * invokeMethod, which tries the channel before the general plugins, and most methods catch and log
 * any Exception so the caller never sees it.
 */
package com.velberia.shiyou.omnisdk.project

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup

import com.velberia.shiyou.omnisdk.basic.DialogUIUtils
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.ReflectUtils
import com.velberia.shiyou.omnisdk.basic.getString
import com.velberia.shiyou.omnisdk.basic.printDebugStackTrace
import com.velberia.shiyou.omnisdk.core.callback.inner.AdLoadCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.AdShowCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.ExitCallback as ExitCallbackInner
import com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.ResultCallback
import com.velberia.shiyou.omnisdk.core.channel.ChannelManager
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode
import com.velberia.shiyou.omnisdk.core.entity.PayInfo
import com.velberia.shiyou.omnisdk.core.entity.Product
import com.velberia.shiyou.omnisdk.core.entity.RoleInfo
import com.velberia.shiyou.omnisdk.core.entity.ShareParam
import com.velberia.shiyou.omnisdk.core.manager.DataReportManager
import com.velberia.shiyou.omnisdk.core.manager.InitManager
import com.velberia.shiyou.omnisdk.core.plugin.GeneralPlugin
import com.velberia.shiyou.omnisdk.core.plugin.PluginManager
import com.velberia.shiyou.omnisdk.project.callback.BindAccountCallback
import com.velberia.shiyou.omnisdk.project.callback.EmulatorCallback
import com.velberia.shiyou.omnisdk.project.callback.ExitCallback
import com.velberia.shiyou.omnisdk.project.callback.LoginCallback
import com.velberia.shiyou.omnisdk.project.callback.PayCallback
import com.velberia.shiyou.omnisdk.project.callback.SwitchAccountCallback
import com.velberia.shiyou.omnisdk.project.emulator.EmulatorUtils
import com.velberia.shiyou.omnisdk.project.interfaces.IAction
import com.velberia.shiyou.omnisdk.project.interfaces.Project
import com.velberia.shiyou.omnisdk.project.manager.AccountManager
import com.velberia.shiyou.omnisdk.project.manager.FunctionManager
import com.velberia.shiyou.omnisdk.project.manager.OrderPayManager
import com.velberia.shiyou.omnisdk.project.manager.ShareManager
import com.velberia.shiyou.omnisdk.project.utils.BrowserUtils

import kotlinx.coroutines.runBlocking

/**
 * The constructor is private, so callers must go through getInstance. The class holds no fields of
 * its own; all state lives in the managers it reaches through their own getInstance calls.
 */
class SdkProject private constructor() : Project, IAction {
    /**
     * Kotlin initializes this object on first access, so the one SdkProject instance is built
     * lazily the first time getInstance runs. Class initialization makes that single build hold
     * across threads.
     */
    private object SingletonHolder {
        val holder = SdkProject()
    }

    companion object {
        fun getInstance(): SdkProject {
            return SingletonHolder.holder
        }

        /**
         * Prefix put on every log line this class writes, for both debug and error output.
         */
        private const val TAG = "SdkProject# "
    }

    /**
     * Sends the same key and value to DataReportManager and then to the channel. Both calls share
     * one try, so if the report manager throws, the channel never gets the attribute.
     */
    override fun addCommonAttribute(key: String, value: String) {
        try {
            DataReportManager.getInstance().addCommonAttribute(key, value)
            ChannelManager.getInstance().channel?.addCommonAttribute(key, value)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    /**
     * Delegates entirely to AccountManager. A thrown Exception is only logged here, so this layer
     * sends no failure to the callback.
     */
    override fun bindAccount(
        activity: Activity,
        bindParam: Map<String, Any>,
        callback: BindAccountCallback
    ) {
        try {
            AccountManager.getInstance().bindAccount(activity, bindParam, callback)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    /**
     * Unlike most delegating methods here, this one has no try/catch, so anything EmulatorUtils
     * throws reaches the caller. The callback and suspectNum are passed through unchanged.
     */
    override fun checkIsEmulator(
        context: Context,
        callback: EmulatorCallback?,
        suspectNum: Int
    ): Boolean {
        return EmulatorUtils.getInstance().readSysProperty(context, callback, suspectNum)
    }

    /**
     * getAccountMode, getBindAccountMode, getSwitchAccountMode and getUserInfo are plain
     * pass-throughs to AccountManager with no exception handling, so errors reach the caller.
     */
    override fun getAccountMode(context: Context): Int {
        return AccountManager.getInstance().getAccountMode(context)
    }

    override fun getBindAccountMode(context: Context): Int {
        return AccountManager.getInstance().getBindAccountMode(context)
    }

    /**
     * Looks up a plugin registered under platformName. When none is found it falls back to
     * invokeMethod by name, passing only activity and callback, so platformName is not forwarded.
     * For example, getFriendInfo(a, "x", cb) with no plugin "x" becomes
     * invokeMethod("getFriendInfo", a, cb).
     */
    override fun getFriendInfo(activity: Activity, platformName: String, callback: ResultCallback) {
        try {
            val iSocial = PluginManager.getInstance().getPlugin(platformName)
            if (iSocial != null) {
                iSocial.getFriendInfo(activity, callback)
            } else {
                invokeMethod("getFriendInfo", activity, callback)
            }
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    /**
     * Uses the same lookup-then-fallback as getFriendInfo, with "getSocialInfo" as the fallback
     * name and the same two forwarded arguments.
     */
    override fun getSocialInfo(activity: Activity, platformName: String, callback: ResultCallback) {
        try {
            val iSocial = PluginManager.getInstance().getPlugin(platformName)
            if (iSocial != null) {
                iSocial.getSocialInfo(activity, callback)
            } else {
                invokeMethod("getSocialInfo", activity, callback)
            }
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    override fun getSwitchAccountMode(context: Context): Int {
        return AccountManager.getInstance().getSwitchAccountMode(context)
    }

    override fun getUserInfo(): String? {
        return AccountManager.getInstance().getUserInfo()
    }

    /**
     * Does nothing when no channel is set, and no callback exists here to report that.
     */
    override fun hideBanner(activity: Activity, adId: String) {
        try {
            ChannelManager.getInstance().channel?.hideBanner(activity, adId)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    /**
     * Uses the same plugin lookup as getFriendInfo. The fallback passes json between activity and
     * callback, so any channel or plugin method named invite is reached with those three arguments
     * in that order.
     */
    override fun invite(activity: Activity, platformName: String, json: String, callback: ResultCallback) {
        try {
            val iSocial = PluginManager.getInstance().getPlugin(platformName)
            if (iSocial != null) {
                iSocial.invite(activity, json, callback)
            } else {
                invokeMethod("invite", activity, json, callback)
            }
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    /**
     * Dispatches a call by method name. If the channel reports support, only the channel is
     * called. Otherwise every general plugin that reports support is called in iteration order, so
     * two supporting plugins both run. Example: invokeMethod("invite", a, json, cb) with no
     * channel support and plugins P1 and P2 both supporting invite calls P1 and then P2, each with
     * (a, json, cb).
     */
    override fun invokeMethod(methodName: String, vararg objects: Any?) {
        LogUtils.debugI(TAG, "methodName: $methodName ,size ${objects.size}")
        try {
            // Records whether any target took the call. It decides both whether the plugin
            // fallback runs and whether the final error is logged.
            var invoked = false
            val channel = ChannelManager.getInstance().channel
            if (channel != null && channel.isMethodSupported(methodName)) {
                LogUtils.i(TAG, "channel support")
                // If the reflective call on the channel throws, control jumps to the catch below
                // and no plugin is tried.
                invoked = true
                // An empty vararg uses the name-only form of method; otherwise the arguments are
                // spread into method(name, ...).
                if (objects.isEmpty()) {
                    ReflectUtils.reflect(channel).method(methodName)
                } else {
                    ReflectUtils.reflect(channel)
                        .method(methodName, *objects)
                }
            }
            // Fall back to every general plugin that supports the method
            if (invoked.not()) {
                val iterator: MutableIterator<GeneralPlugin> =
                    PluginManager.getInstance().generalPlugins.iterator()
                while (iterator.hasNext()) {
                    val plugin = iterator.next()
                    // The loop does not stop at the first match. A throw from one plugin ends the
                    // loop, so the plugins after it are skipped.
                    if (plugin.isMethodSupported(methodName)) {
                        LogUtils.i(TAG, "plugin support")
                        if (objects.isEmpty()) {
                            ReflectUtils.reflect(plugin).method(methodName)
                        } else {
                            ReflectUtils.reflect(plugin)
                                .method(methodName, *objects)
                        }
                        invoked = true
                    }
                }
            }
            // Reached with invoked still false only when neither the channel nor any plugin
            // claimed support, which includes an empty plugin list.
            if (invoked.not()) {
                LogUtils.e(TAG, "OmniSDK not support this method: $methodName, check method name and params.")
            }
        }catch(e:Exception) {
            LogUtils.e(TAG, "invokeMethod-error: check method name and params.")
            printDebugStackTrace(e)
        }
    }

    /**
     * Returns false both when no channel is set and when the channel throws. The objects are
     * spread into the channel call unchanged.
     */
    override fun isBannerReady(vararg objects: Any): Boolean {
        return try {
            ChannelManager.getInstance().channel?.isBannerReady(*objects)?:false
        } catch (e : Exception) {
            printDebugStackTrace(e)
            false
        }
    }

    /**
     * Follows the same rule as isBannerReady: false for a null channel, and false on any
     * Exception.
     */
    override fun isInterstitialReady(vararg objects: Any): Boolean {
        return try {
            ChannelManager.getInstance().channel?.isInterstitialReady(*objects)?:false
        } catch (e : Exception) {
            printDebugStackTrace(e)
            false
        }
    }

    /**
     * When a channel exists, only the channel's answer counts and the plugins are not asked. With
     * no channel, it returns true at the first plugin that supports the name, and false if none
     * does or the list is empty.
     */
    override fun isMethodSupported(methodName: String): Boolean {
        return try {
            val channel = ChannelManager.getInstance().channel
            if (channel == null) {
                val iterator: MutableIterator<GeneralPlugin> = PluginManager.getInstance().generalPlugins.iterator()
                while (iterator.hasNext()) {
                    if (iterator.next().isMethodSupported(methodName)) {
                        // This return leaves the whole function with true, not just the try
                        // expression.
                        return true
                    }
                }
                false
            } else {
                channel.isMethodSupported(methodName)
            }
        } catch (e : Exception) {
            printDebugStackTrace(e)
            false
        }
    }

    /**
     * Follows the same false-on-null and false-on-error rule as the other readiness checks.
     */
    override fun isRewardReady(vararg objects: Any): Boolean {
        return try {
            ChannelManager.getInstance().channel?.isRewardReady(*objects)?:false
        } catch (e : Exception) {
            printDebugStackTrace(e)
            false
        }
    }

    /**
     * Load and show calls for banner, interstitial and reward ads go only to the channel. With no
     * channel they return without calling the callback.
     */
    override fun loadBanner(
        activity: Activity,
        adId: String,
        callback: AdLoadCallback
    ) {
        try {
            ChannelManager.getInstance().channel?.loadBanner(activity, adId, callback)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    override fun loadInterstitial(
        context: Context,
        adId: String,
        callback: AdLoadCallback
    ) {
        try {
            ChannelManager.getInstance().channel?.loadInterstitial(context, adId, callback)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    override fun loadReward(
        context: Context,
        adId: String,
        callback: AdLoadCallback
    ) {
        try {
            ChannelManager.getInstance().channel?.loadReward(context, adId, callback)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    /**
     * Login, logout and switchAccount are delegated to AccountManager. A thrown Exception is
     * logged here and is not reported to the callback.
     */
    override fun login(activity: Activity, loginParam: Map<String, Any>, callback: LoginCallback) {
        try {
            AccountManager.getInstance().login(activity, loginParam, callback)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    override fun logout(activity: Activity, callback: ResponseCallback) {
        try {
            AccountManager.getInstance().logout(activity, callback)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    /**
     * Shows the fan-out order most lifecycle callbacks use: every general plugin first, then
     * DataReportManager, then the channel if one is set. All three sit in one try, so an exception
     * from an early plugin skips the later plugins, the report manager and the channel for this
     * call.
     */
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            val iterator = PluginManager.getInstance().generalPlugins.iterator()
            while (iterator.hasNext()) {
                iterator.next().onActivityResult(activity, requestCode, resultCode, data)
            }
            DataReportManager.getInstance().onActivityResult(activity, requestCode, resultCode, data)
            ChannelManager.getInstance().channel?.onActivityResult(activity, requestCode, resultCode, data)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    /**
     * Uses the same fan-out as onActivityResult. The base context may be null and is passed on
     * unchanged.
     */
    override fun onApplicationAttachBaseContext(base: Context?) {
        try {
            val iterator = PluginManager.getInstance().generalPlugins.iterator()
            while (iterator.hasNext()) {
                iterator.next().onApplicationAttachBaseContext(base)
            }
            DataReportManager.getInstance().onApplicationAttachBaseContext(base)
            ChannelManager.getInstance().channel?.onApplicationAttachBaseContext(base)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    /**
     * Blocks the calling thread, because runBlocking waits for the job returned by InitManager
     * init to complete before any plugin, DataReportManager or the channel sees
     * onApplicationCreate. There is no try/catch, so an exception from init or from any receiver
     * reaches the caller.
     */
    override fun onApplicationCreate(application: Application) {
        LogUtils.debugI(TAG, "init start")
        runBlocking {
            LogUtils.debugI(TAG, "init -2")
            InitManager.getInstance().init(application).join()
            LogUtils.debugI(TAG, "init -1")
            LogUtils.debugI(TAG, "init 0")
            // The plugin list and the channel are read only after the join, so they reflect
            // whatever init set up.
            val iterator =
                PluginManager.getInstance().generalPlugins.iterator()
            while (iterator.hasNext()) {
                iterator.next().onApplicationCreate(application)
            }

            DataReportManager.getInstance().onApplicationCreate(application)
            ChannelManager.getInstance().channel?.onApplicationCreate(application)
            LogUtils.debugI(TAG, "init 1")
        }
        LogUtils.debugI(TAG, "init end")
    }

    /**
     * Low-memory, terminate and trim-memory use the same plugins-then-report-then-channel order
     * and share its skip-on-throw behavior.
     */
    override fun onApplicationLowMemory()  {
        try {
            val iterator = PluginManager.getInstance().generalPlugins.iterator()
            while (iterator.hasNext()) {
                iterator.next().onApplicationLowMemory()
            }
            DataReportManager.getInstance().onApplicationLowMemory()
            ChannelManager.getInstance().channel?.onApplicationLowMemory()
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    override fun onApplicationTerminate() {
        try {
            val iterator = PluginManager.getInstance().generalPlugins.iterator()
            while (iterator.hasNext()) {
                iterator.next().onApplicationTerminate()
            }
            DataReportManager.getInstance().onApplicationTerminate()
            ChannelManager.getInstance().channel?.onApplicationTerminate()
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    override fun onApplicationTrimMemory() {
        try {
            val iterator = PluginManager.getInstance().generalPlugins.iterator()
            while (iterator.hasNext()) {
                iterator.next().onApplicationTrimMemory()
            }
            DataReportManager.getInstance().onApplicationTrimMemory()
            ChannelManager.getInstance().channel?.onApplicationTrimMemory()
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    /**
     * Unlike most lifecycle calls, DataReportManager is not told about back presses; only the
     * plugins and the channel receive them.
     */
    override fun onBackPressed(activity: Activity) {
        try {
            val iterator = PluginManager.getInstance().generalPlugins.iterator()
            while (iterator.hasNext()) {
                iterator.next().onBackPressed(activity)
            }
            ChannelManager.getInstance().channel?.onBackPressed(activity)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    /**
     * Game-side events such as announcements, role, mission, currency and fun-code calls skip the
     * general plugins: DataReportManager goes first, then the channel. A throw from
     * DataReportManager keeps the channel from seeing the event.
     */
    override fun onCloseAnnouncement() {
        try {
            DataReportManager.getInstance().onCloseAnnouncement()
            ChannelManager.getInstance().channel?.onCloseAnnouncement()
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    override fun onConfigurationChanged(activity: Activity, newConfig: Configuration) {
        try {
            val iterator = PluginManager.getInstance().generalPlugins.iterator()
            while (iterator.hasNext()) {
                iterator.next().onConfigurationChanged(activity, newConfig)
            }
            DataReportManager.getInstance().onConfigurationChanged(activity, newConfig)
            ChannelManager.getInstance().channel?.onConfigurationChanged(activity, newConfig)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    /**
     * After the usual fan-out, runs the FunctionManager setup steps in this fixed order. If any
     * receiver above throws, none of these steps run for this activity.
     */
    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        try {
            val iterator = PluginManager.getInstance().generalPlugins.iterator()
            while (iterator.hasNext()) {
                iterator.next().onCreate(activity, savedInstanceState)
            }
            DataReportManager.getInstance().onCreate(activity, savedInstanceState)
            ChannelManager.getInstance().channel?.onCreate(activity, savedInstanceState)

            with(FunctionManager.getInstance()) {
                sdkBaseInfo(activity)
                loadCountryCode()
                // fetchDeviceId runs only when migrateLegacyData returns true; otherwise the
                // sequence goes straight on to startWorker.
                if (migrateLegacyData(activity)) {
                    fetchDeviceId(activity)
                }
                startWorker(activity)
                loadDataSwitch(activity)
                setDataConfig(activity)
            }

        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    override fun onCreateRole(roleInfo: RoleInfo) {
        try {
            DataReportManager.getInstance().onCreateRole(roleInfo)
            ChannelManager.getInstance().channel?.onCreateRole(roleInfo)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    override fun onDestroy(activity: Activity) {
        try {
            val iterator = PluginManager.getInstance().generalPlugins.iterator()
            while (iterator.hasNext()) {
                iterator.next().onDestroy(activity)
            }
            DataReportManager.getInstance().onDestroy(activity)
            ChannelManager.getInstance().channel?.onDestroy(activity)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    override fun onEnterGame(roleInfo: RoleInfo) {
        try {
            DataReportManager.getInstance().onEnterGame(roleInfo)
            ChannelManager.getInstance().channel?.onEnterGame(roleInfo)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    override fun onEvent(roleInfo: RoleInfo, eventId: String, eventDesc: String, eventVal: Int, eventBody: String) {
        try {
            DataReportManager.getInstance().onEvent(roleInfo, eventId, eventDesc, eventVal, eventBody)
            ChannelManager.getInstance().channel?.onEvent(roleInfo, eventId, eventDesc, eventVal, eventBody)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    /**
     * The channel decides first. With a channel, its inner ExitCallback reports channelExit: true
     * fires the game's callback at once, and false falls through to showExitDialog. With no
     * channel, it goes straight to showExitDialog. Example: the channel reports false and
     * gameCustom is true, so callback.onExit runs with no dialog.
     */
    override fun onExit(activity: Activity, callback: ExitCallback, gameCustom: Boolean) {
        try {
            val channel = ChannelManager.getInstance().channel
            if (channel != null) {
                // If the channel invokes this callback after onExit has returned, an exception
                // inside it falls outside this try.
                channel.onExit(activity, object : ExitCallbackInner {
                    override fun onExit(channelExit: Boolean) {
                        LogUtils.debugI(TAG, "onExit, channelExit $channelExit")
                        if (channelExit){
                            callback.onExit()
                        } else{
                            showExitDialog(gameCustom, activity, callback)
                        }
                    }
                })
            }else{
                showExitDialog(gameCustom, activity, callback)
            }
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    /**
     * When gameCustom is true, the callback fires with no SDK dialog. Otherwise a dialog built
     * from the exit_title and exit_message strings is shown, and the callback fires only from its
     * click listener.
     */
    private fun showExitDialog(
        gameCustom: Boolean,
        activity: Activity,
        callback: ExitCallback
    ) {
        LogUtils.debugI(TAG, "showExitDialog, gameCustom $gameCustom")
        if (gameCustom) {
            callback.onExit()
        } else {
            DialogUIUtils.showDialog(
                activity,
                getString("exit_title", activity),
                getString("exit_message", activity),
                false,
                object : DialogInterface.OnClickListener {
                    // The which argument is ignored, so any button that reaches this listener
                    // dismisses the dialog and ends in callback.onExit.
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        dialog?.dismiss()
                        callback.onExit()
                    }
                })
        }
    }

    override fun onGameLoadConfig() {
        try {
            DataReportManager.getInstance().onGameLoadConfig()
            ChannelManager.getInstance().channel?.onGameLoadConfig()
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    override fun onGameLoadResource() {
        try {
            DataReportManager.getInstance().onGameLoadResource()
            ChannelManager.getInstance().channel?.onGameLoadResource()
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    /**
     * Has no try/catch, so a throw from the channel reaches the Activity. Returns false, which
     * means the key was not consumed, when no channel is set.
     */
    override fun onKeyDown(activity: Activity, keyCode: Int, event: KeyEvent?): Boolean {
        return ChannelManager.getInstance().channel?.onKeyDown(activity, keyCode, event) ?: false
    }

    /**
     * All six values pass unchanged to both receivers. The begin, fail and success calls differ
     * only in which receiver method they reach.
     */
    override fun onMissionBegin(
        roleInfo: RoleInfo,
        missionId: String,
        missionName: String,
        doMissionTimes: Int,
        roleCurrentPower: Int,
        customParams: String
    ) {
        try {
            DataReportManager.getInstance().onMissionBegin(roleInfo, missionId, missionName, doMissionTimes, roleCurrentPower, customParams)
            ChannelManager.getInstance().channel?.onMissionBegin(roleInfo, missionId, missionName, doMissionTimes, roleCurrentPower, customParams)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    override fun onMissionFail(
        roleInfo: RoleInfo,
        missionId: String,
        missionName: String,
        doMissionTimes: Int,
        roleCurrentPower: Int,
        customParams: String
    ) {
        try {
            DataReportManager.getInstance().onMissionFail(roleInfo, missionId, missionName, doMissionTimes, roleCurrentPower, customParams)
            ChannelManager.getInstance().channel?.onMissionFail(roleInfo, missionId, missionName, doMissionTimes, roleCurrentPower, customParams)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    override fun onMissionSuccess(
        roleInfo: RoleInfo,
        missionId: String,
        missionName: String,
        doMissionTimes: Int,
        roleCurrentPower: Int,
        customParams: String
    ) {
        try {
            DataReportManager.getInstance().onMissionSuccess(roleInfo, missionId, missionName, doMissionTimes, roleCurrentPower, customParams)
            ChannelManager.getInstance().channel?.onMissionSuccess(roleInfo, missionId, missionName, doMissionTimes, roleCurrentPower, customParams)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    /**
     * Uses the standard fan-out. The intent may be null and is passed on as is.
     */
    override fun onNewIntent(activity: Activity, intent: Intent?) {
        try {
            val iterator = PluginManager.getInstance().generalPlugins.iterator()
            while (iterator.hasNext()) {
                iterator.next().onNewIntent(activity, intent)
            }

            DataReportManager.getInstance().onNewIntent(activity, intent)
            ChannelManager.getInstance().channel?.onNewIntent(activity, intent)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    override fun onNewUserMission(roleInfo: RoleInfo) {
        try {
            DataReportManager.getInstance().onNewUserMission(roleInfo)
            ChannelManager.getInstance().channel?.onNewUserMission(roleInfo)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    override fun onOpenAnnouncement() {
        try {
            DataReportManager.getInstance().onOpenAnnouncement()
            ChannelManager.getInstance().channel?.onOpenAnnouncement()
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    override fun onPause(activity: Activity) {
        try {
            val iterator = PluginManager.getInstance().generalPlugins.iterator()
            while (iterator.hasNext()) {
                iterator.next().onPause(activity)
            }
            DataReportManager.getInstance().onPause(activity)
            ChannelManager.getInstance().channel?.onPause(activity)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    /**
     * Reports a finished payment to DataReportManager and then the channel. No order handling
     * happens here.
     */
    override fun onPayFinish(payInfo: PayInfo) {
        try {
            DataReportManager.getInstance().onPayFinish(payInfo)
            ChannelManager.getInstance().channel?.onPayFinish(payInfo)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    override fun onPrivateFunCodeUse(roleInfo: RoleInfo, funCode: String, funCodeDesc: String, funCodeType: String, funCodeBatchId: String) {
        try {
            DataReportManager.getInstance().onPrivateFunCodeUse(roleInfo, funCode, funCodeDesc, funCodeType, funCodeBatchId)
            ChannelManager.getInstance().channel?.onPrivateFunCodeUse(roleInfo, funCode, funCodeDesc, funCodeType, funCodeBatchId)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    override fun onPublicFunCodeUse(roleInfo: RoleInfo, funCode: String, funCodeDesc: String, funCodeType: String, funCodeBatchId: String) {
        try {
            DataReportManager.getInstance().onPublicFunCodeUse(roleInfo, funCode, funCodeDesc, funCodeType, funCodeBatchId)
            ChannelManager.getInstance().channel?.onPublicFunCodeUse(roleInfo, funCode, funCodeDesc, funCodeType, funCodeBatchId)
        } catch (e : Exception) {
            printDebugStackTrace(e)
        }
    }

    /**
     * DataReportManager is skipped for permission results; only the plugins and the channel
     * receive them.
     */
    override fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        try {
            val iterator = PluginManager.getInstance().generalPlugins.iterator()
            while (iterator.hasNext()) {
                iterator.next().onRequestPermissionsResult(activity, requestCode, permissions, grantResults)
            }
            ChannelManager.getInstance().channel?.onRequestPermissionsResult(activity, requestCode, permissions, grantResults)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    override fun onRestart(activity: Activity) {
        try {
            val iterator = PluginManager.getInstance().generalPlugins.iterator()
            while (iterator.hasNext()) {
                iterator.next().onRestart(activity)
            }
            DataReportManager.getInstance().onRestart(activity)
            ChannelManager.getInstance().channel?.onRestart(activity)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    override fun onRestoreInstanceState(activity: Activity, savedInstanceState: Bundle) {
        try {
            val iterator = PluginManager.getInstance().generalPlugins.iterator()
            while (iterator.hasNext()) {
                iterator.next().onRestoreInstanceState(activity, savedInstanceState)
            }
            DataReportManager.getInstance().onRestoreInstanceState(activity, savedInstanceState)
            ChannelManager.getInstance().channel?.onRestoreInstanceState(activity, savedInstanceState)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    /**
     * FunctionManager.restoreNotify runs after every receiver has seen onResume, with "onResume"
     * as its second argument. It is skipped if the forwarding throws.
     */
    override fun onResume(activity: Activity) {
        try {
            val iterator = PluginManager.getInstance().generalPlugins.iterator()
            while (iterator.hasNext()) {
                iterator.next().onResume(activity)
            }
            DataReportManager.getInstance().onResume(activity)
            ChannelManager.getInstance().channel?.onResume(activity)

            FunctionManager.getInstance().restoreNotify(activity, "onResume")
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    override fun onRoleLevelUp(roleInfo: RoleInfo) {
        try {
            DataReportManager.getInstance().onRoleLevelUp(roleInfo)
            ChannelManager.getInstance().channel?.onRoleLevelUp(roleInfo)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    override fun onSaveInstanceState(activity: Activity, outState: Bundle) {
        try {
            val iterator = PluginManager.getInstance().generalPlugins.iterator()
            while (iterator.hasNext()) {
                iterator.next().onSaveInstanceState(activity, outState)
            }
            DataReportManager.getInstance().onSaveInstanceState(activity, outState)
            ChannelManager.getInstance().channel?.onSaveInstanceState(activity, outState)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    /**
     * AccountManager.setUserInfo runs last, and only when the forwarding above did not throw.
     */
    override fun onStart(activity: Activity) {
        try {
            val iterator = PluginManager.getInstance().generalPlugins.iterator()
            while (iterator.hasNext()) {
                iterator.next().onStart(activity)
            }
            DataReportManager.getInstance().onStart(activity)
            ChannelManager.getInstance().channel?.onStart(activity)

            AccountManager.getInstance().setUserInfo(activity)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    override fun onStop(activity: Activity) {
        try {
            val iterator = PluginManager.getInstance().generalPlugins.iterator()
            while (iterator.hasNext()) {
                iterator.next().onStop(activity)
            }
            DataReportManager.getInstance().onStop(activity)
            ChannelManager.getInstance().channel?.onStop(activity)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    /**
     * The consume, purchase and reward currency calls pass every argument unchanged, first to
     * DataReportManager and then to the channel.
     */
    override fun onVirtualCurrencyConsume(roleInfo: RoleInfo, amount: Int, virtualCurrencyType: String, virtualCurrencyTotal: Int, itemName: String, itemNum: Int, itemType: String) {
        try {
            DataReportManager.getInstance().onVirtualCurrencyConsume(roleInfo, amount, virtualCurrencyType, virtualCurrencyTotal, itemName, itemNum, itemType)
            ChannelManager.getInstance().channel?.onVirtualCurrencyConsume(roleInfo, amount, virtualCurrencyType, virtualCurrencyTotal, itemName, itemNum, itemType)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    override fun onVirtualCurrencyPurchase(roleInfo: RoleInfo, amount: Int, virtualCurrencyType: String, virtualCurrencyTotal: Int, gameTradeNo: String) {
        try {
            DataReportManager.getInstance().onVirtualCurrencyPurchase(roleInfo, amount, virtualCurrencyType, virtualCurrencyTotal, gameTradeNo)
            ChannelManager.getInstance().channel?.onVirtualCurrencyPurchase(roleInfo, amount, virtualCurrencyType, virtualCurrencyTotal, gameTradeNo)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    override fun onVirtualCurrencyReward(roleInfo: RoleInfo, amount: Int, virtualCurrencyType: String, virtualCurrencyTotal: Int, gainChannel: String, gainChannelType: String, gameTradeNo: String) {
        try {
            DataReportManager.getInstance().onVirtualCurrencyReward(roleInfo, amount, virtualCurrencyType, virtualCurrencyTotal, gainChannel, gainChannelType, gameTradeNo)
            ChannelManager.getInstance().channel?.onVirtualCurrencyReward(roleInfo, amount, virtualCurrencyType, virtualCurrencyTotal, gainChannel, gainChannelType, gameTradeNo)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    /**
     * openBrowserActivity, openUserCenter and restoreNotify have no try/catch, so exceptions from
     * BrowserUtils, the channel or OrderPayManager reach the caller.
     */
    override fun openBrowserActivity(context: Context, intent: Intent) {
        BrowserUtils.startBrowser(context, intent)
    }

    /**
     * Does nothing when no channel is set.
     */
    override fun openUserCenter(context: Context) {
        ChannelManager.getInstance().channel?.openUserCenter(context)
    }

    /**
     * Order handling lives in OrderPayManager; this layer only logs a thrown Exception.
     */
    override fun pay(activity: Activity, product: Product, callback: PayCallback) {
        try {
            OrderPayManager.getInstance().pay(activity, product, callback)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    /**
     * Goes to OrderPayManager, unlike the FunctionManager.restoreNotify call made from onResume.
     */
    override fun restoreNotify(activity: Activity) {
        OrderPayManager.getInstance().restoreNotify(activity)
    }

    /**
     * The platform string is passed to ShareManager as is. PluginManager is not consulted here,
     * unlike in invite.
     */
    override fun share(activity: Activity, platform: String, param: ShareParam, callback: ResponseCallback) {
        try {
            ShareManager.getInstance().launchShareEntryUi(activity, platform, param, callback)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    /**
     * The gravity and container values pass to the channel unchanged; the signature allows a null
     * container.
     */
    override fun showBanner(activity: Activity, adId: String, gravity: Int, container: ViewGroup?, callback: AdShowCallback) {
        try {
            ChannelManager.getInstance().channel?.showBanner(activity, adId, gravity, container, callback)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    override fun showInterstitial(context: Context, adId: String, callback: AdShowCallback) {
        try {
            ChannelManager.getInstance().channel?.showInterstitial(context, adId, callback)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    override fun showReward(context: Context, adId: String, callback: AdShowCallback) {
        try {
            ChannelManager.getInstance().channel?.showReward(context, adId, callback)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    /**
     * Checks support through isMethodSupported before calling the channel. When the method is
     * unsupported, the callback gets OmniResponseCode.methodNoSupport and an error is logged.
     */
    override fun showScoreDialog(context: Context, callback: ResponseCallback) {
        try {
            if (isMethodSupported("showScoreDialog")) {
                ChannelManager.getInstance().channel?.showScoreDialog(context, callback)
            } else {
                callback.onFailure(OmniResponseCode.methodNoSupport)
                LogUtils.e(TAG, "Channel not support this method")
            }
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    override fun switchAccount(activity: Activity, switchParam: Map<String, Any>, callback: SwitchAccountCallback) {
        try {
            AccountManager.getInstance().switchAccount(activity, switchParam, callback)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    override fun uploadCrash(context: Context, params: Map<String, Any>): Int {
        return -1
    }
}
