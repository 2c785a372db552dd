/*
 * Fans out application lifecycle, activity lifecycle and IDataMonitor reporting calls to each
 * DataPlugin held by PluginManager, in that list's order. The only exception is onKeyDown, which
 * forwards nothing. The manager keeps no state of its own beyond its single instance. The plugin
 * list is fetched again on every call, so a plugin added to PluginManager later receives only the
 * calls made after that point. With an empty list, every forwarding call does nothing. An
 * exception thrown by one plugin propagates out of the loop, so the plugins after it in the list
 * miss that call.
 */
package com.velberia.shiyou.omnisdk.core.manager

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent

import com.velberia.shiyou.omnisdk.core.entity.PayInfo
import com.velberia.shiyou.omnisdk.core.entity.RoleInfo
import com.velberia.shiyou.omnisdk.core.interfaces.IActivityLifeCycle
import com.velberia.shiyou.omnisdk.core.interfaces.IApplicationLifeCycle
import com.velberia.shiyou.omnisdk.core.interfaces.IDataMonitor
import com.velberia.shiyou.omnisdk.core.plugin.DataPlugin
import com.velberia.shiyou.omnisdk.core.plugin.PluginManager

/**
 * 数据上报接口管理，实现 IDataMonitor 接口的所有功能，包括数据上报接口和 SDK 流程事件接口
 */
class DataReportManager private constructor() :
    IApplicationLifeCycle,
    IActivityLifeCycle, IDataMonitor {

    /**
     * Exposes the one shared instance; the private constructor means no other instance can be
     * created.
     */
    companion object {
        private const val TAG = "DataReportManager# "

        /**
         * Touching this reads SingletonHolder, so the instance is created the first time the
         * companion is initialized.
         */
        private val instance: DataReportManager = SingletonHolder.instance

        /**
         * Callers reach every forwarding method through this accessor.
         */
        fun getInstance(): DataReportManager {
            return instance
        }
    }

    /**
     * Re-reads PluginManager's list on each call instead of caching it, so forwarding always
     * reflects current registrations.
     */
    private fun getDataPluginList(): List<DataPlugin> {
        return PluginManager.getInstance().dataPlugins
    }

    /**
     * Sends the same key and value to every plugin; how a repeated key is treated is up to each
     * plugin.
     */
    override fun addCommonAttribute(key: String, value: String) {
        getDataPluginList().run {
            for (dataPlugin in this) {
                dataPlugin.addCommonAttribute(key, value)
            }
        }
    }

    /**
     * Passes data through unchanged, including null, so each plugin must handle a missing result
     * Intent.
     */
    override fun onActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        getDataPluginList().run {
            for (dataPlugin in this) {
                dataPlugin.onActivityResult(activity, requestCode, resultCode, data)
            }
        }
    }

    /**
     * Plugins not yet in PluginManager's list when this runs never receive it, so they must be
     * registered before this call.
     */
    override fun onApplicationAttachBaseContext(base: Context?) {
        getDataPluginList().run {
            for (dataPlugin in this) {
                dataPlugin.onApplicationAttachBaseContext(base)
            }
        }
    }

    /**
     * Forwards the same Application object to every plugin in list order.
     */
    override fun onApplicationCreate(application: Application) {
        getDataPluginList().run {
            for (dataPlugin in this) {
                dataPlugin.onApplicationCreate(application)
            }
        }
    }

    /**
     * Pure broadcast with no arguments; a plugin's reaction cannot stop later plugins except by
     * throwing.
     */
    override fun onApplicationLowMemory() {
        getDataPluginList().run {
            for (dataPlugin in this) {
                dataPlugin.onApplicationLowMemory()
            }
        }
    }

    /**
     * Forwarded like the other lifecycle calls; nothing here removes plugins afterwards.
     */
    override fun onApplicationTerminate() {
        getDataPluginList().run {
            for (dataPlugin in this) {
                dataPlugin.onApplicationTerminate()
            }
        }
    }

    /**
     * Takes no trim level, so plugins get no indication of how severe the memory pressure is.
     */
    override fun onApplicationTrimMemory() {
        getDataPluginList().run {
            for (dataPlugin in this) {
                dataPlugin.onApplicationTrimMemory()
            }
        }
    }

    /**
     * Only notifies plugins; nothing is returned, so no plugin can consume the back press here.
     */
    override fun onBackPressed(activity: Activity) {
        getDataPluginList().run {
            for (dataPlugin in this) {
                dataPlugin.onBackPressed(activity)
            }
        }
    }

    /**
     * Pairs with onOpenAnnouncement; both are forwarded unchanged without checking that an open
     * preceded the close.
     */
    override fun onCloseAnnouncement() {
        getDataPluginList().run {
            for (dataPlugin in this) {
                dataPlugin.onCloseAnnouncement()
            }
        }
    }

    /**
     * Each plugin receives the same Configuration instance.
     */
    override fun onConfigurationChanged(activity: Activity, newConfig: Configuration) {
        getDataPluginList().run {
            for (dataPlugin in this) {
                dataPlugin.onConfigurationChanged(activity, newConfig)
            }
        }
    }

    /**
     * savedInstanceState is null on a fresh start and forwarded as-is to every plugin.
     */
    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        getDataPluginList().run {
            for (dataPlugin in this) {
                dataPlugin.onCreate(activity, savedInstanceState)
            }
        }
    }

    /**
     * The same RoleInfo object goes to every plugin, so a change one plugin makes to it is seen by
     * the plugins after it.
     */
    override fun onCreateRole(roleInfo: RoleInfo) {
        getDataPluginList().run {
            for (dataPlugin in this) {
                dataPlugin.onCreateRole(roleInfo)
            }
        }
    }

    /**
     * Forwarded without clearing anything, since this manager holds no per-activity state.
     */
    override fun onDestroy(activity: Activity) {
        getDataPluginList().run {
            for (dataPlugin in this) {
                dataPlugin.onDestroy(activity)
            }
        }
    }

    /**
     * Role-based reporting calls like this one pass RoleInfo straight through with no validation.
     */
    override fun onEnterGame(roleInfo: RoleInfo) {
        getDataPluginList().run {
            for (dataPlugin in this) {
                dataPlugin.onEnterGame(roleInfo)
            }
        }
    }

    /**
     * All five event arguments reach every plugin in the same order and unchanged; eventVal is an
     * Int, so a larger value must be reduced by the caller.
     */
    override fun onEvent(
        roleInfo: RoleInfo,
        eventId: String,
        eventDesc: String,
        eventVal: Int,
        eventBody: String
    ) {
        getDataPluginList().run {
            for (dataPlugin in this) {
                dataPlugin.onEvent(roleInfo, eventId, eventDesc, eventVal, eventBody)
            }
        }
    }

    /**
     * Carries no arguments; each plugin gets the same notification in list order.
     */
    override fun onGameLoadConfig() {
        getDataPluginList().run {
            for (dataPlugin in this) {
                dataPlugin.onGameLoadConfig()
            }
        }
    }

    /**
     * Forwarded like onGameLoadConfig; this code imposes no ordering between the two.
     */
    override fun onGameLoadResource() {
        getDataPluginList().run {
            for (dataPlugin in this) {
                dataPlugin.onGameLoadResource()
            }
        }
    }

    /**
     * Always returns false and notifies no plugin, so data plugins neither see key-down events nor
     * claim them.
     */
    override fun onKeyDown(activity: Activity, keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    /**
     * Forwards the six mission arguments in declaration order; onMissionFail and onMissionSuccess
     * below follow the same shape.
     */
    override fun onMissionBegin(
        roleInfo: RoleInfo,
        missionId: String,
        missionName: String,
        doMissionTimes: Int,
        roleCurrentPower: Int,
        customParams: String
    ) {
        getDataPluginList().run {
            for (dataPlugin in this) {
                dataPlugin.onMissionBegin(
                    roleInfo,
                    missionId,
                    missionName,
                    doMissionTimes,
                    roleCurrentPower,
                    customParams
                )
            }
        }
    }

    /**
     * Same argument list as onMissionBegin, so a caller can reuse the values it reported at
     * mission start.
     */
    override fun onMissionFail(
        roleInfo: RoleInfo,
        missionId: String,
        missionName: String,
        doMissionTimes: Int,
        roleCurrentPower: Int,
        customParams: String
    ) {
        getDataPluginList().run {
            for (dataPlugin in this) {
                dataPlugin.onMissionFail(
                    roleInfo,
                    missionId,
                    missionName,
                    doMissionTimes,
                    roleCurrentPower,
                    customParams
                )
            }
        }
    }

    /**
     * Nothing links this to an earlier onMissionBegin; each plugin gets the call even if no begin
     * was reported.
     */
    override fun onMissionSuccess(
        roleInfo: RoleInfo,
        missionId: String,
        missionName: String,
        doMissionTimes: Int,
        roleCurrentPower: Int,
        customParams: String
    ) {
        getDataPluginList().run {
            for (dataPlugin in this) {
                dataPlugin.onMissionSuccess(
                    roleInfo,
                    missionId,
                    missionName,
                    doMissionTimes,
                    roleCurrentPower,
                    customParams
                )
            }
        }
    }

    /**
     * intent may be null and is passed through as-is.
     */
    override fun onNewIntent(activity: Activity, intent: Intent?) {
        getDataPluginList().run {
            for (dataPlugin in this) {
                dataPlugin.onNewIntent(activity, intent)
            }
        }
    }

    /**
     * Forwards only the role; no mission identifiers are involved here.
     */
    override fun onNewUserMission(roleInfo: RoleInfo) {
        getDataPluginList().run {
            for (dataPlugin in this) {
                dataPlugin.onNewUserMission(roleInfo)
            }
        }
    }

    /**
     * Stateless forward; repeated opens each reach every plugin again.
     */
    override fun onOpenAnnouncement() {
        getDataPluginList().run {
            for (dataPlugin in this) {
                dataPlugin.onOpenAnnouncement()
            }
        }
    }

    /**
     * Forwarded in list order; nothing here depends on a matching onResume having happened.
     */
    override fun onPause(activity: Activity) {
        getDataPluginList().run {
            for (dataPlugin in this) {
                dataPlugin.onPause(activity)
            }
        }
    }

    /**
     * The same PayInfo instance is shared by all plugins for this call.
     */
    override fun onPayFinish(payInfo: PayInfo) {
        getDataPluginList().run {
            for (dataPlugin in this) {
                dataPlugin.onPayFinish(payInfo)
            }
        }
    }

    /**
     * Same arguments as onPublicFunCodeUse; only the method each plugin receives tells the two
     * kinds apart.
     */
    override fun onPrivateFunCodeUse(
        roleInfo: RoleInfo,
        funCode: String,
        funCodeDesc: String,
        funCodeType: String,
        funCodeBatchId: String
    ) {
        getDataPluginList().run {
            for (dataPlugin in this) {
                dataPlugin.onPrivateFunCodeUse(
                    roleInfo,
                    funCode,
                    funCodeDesc,
                    funCodeType,
                    funCodeBatchId
                )
            }
        }
    }

    /**
     * Forwards the five arguments unchanged in the same order as onPrivateFunCodeUse.
     */
    override fun onPublicFunCodeUse(
        roleInfo: RoleInfo,
        funCode: String,
        funCodeDesc: String,
        funCodeType: String,
        funCodeBatchId: String
    ) {
        getDataPluginList().run {
            for (dataPlugin in this) {
                dataPlugin.onPublicFunCodeUse(
                    roleInfo,
                    funCode,
                    funCodeDesc,
                    funCodeType,
                    funCodeBatchId
                )
            }
        }
    }

    /**
     * Both arrays are handed to every plugin as the same instances; grantResults[i] is the result
     * for permissions[i].
     */
    override fun onRequestPermissionsResult(
        activity: Activity, requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray
    ) {
        getDataPluginList().run {
            for (dataPlugin in this) {
                dataPlugin.onRequestPermissionsResult(
                    activity,
                    requestCode, permissions, grantResults
                )
            }
        }
    }

    /**
     * Plain forward; plugins see it between onStop and onStart when the platform restarts an
     * activity.
     */
    override fun onRestart(activity: Activity) {
        getDataPluginList().run {
            for (dataPlugin in this) {
                dataPlugin.onRestart(activity)
            }
        }
    }

    /**
     * savedInstanceState is non-null here, unlike in onCreate.
     */
    override fun onRestoreInstanceState(activity: Activity, savedInstanceState: Bundle) {
        getDataPluginList().run {
            for (dataPlugin in this) {
                dataPlugin.onRestoreInstanceState(activity, savedInstanceState)
            }
        }
    }

    /**
     * Forwarded to all plugins in list order.
     */
    override fun onResume(activity: Activity) {
        getDataPluginList().run {
            for (dataPlugin in this) {
                dataPlugin.onResume(activity)
            }
        }
    }

    /**
     * Sends the current RoleInfo; any earlier level must be tracked by the plugin if it needs one.
     */
    override fun onRoleLevelUp(roleInfo: RoleInfo) {
        getDataPluginList().run {
            for (dataPlugin in this) {
                dataPlugin.onRoleLevelUp(roleInfo)
            }
        }
    }

    /**
     * Every plugin writes into the same outState Bundle, so entries from different plugins share
     * one key space.
     */
    override fun onSaveInstanceState(activity: Activity, outState: Bundle) {
        getDataPluginList().run {
            for (dataPlugin in this) {
                dataPlugin.onSaveInstanceState(activity, outState)
            }
        }
    }

    /**
     * Forwarded in list order, the same as onStop.
     */
    override fun onStart(activity: Activity) {
        getDataPluginList().run {
            for (dataPlugin in this) {
                dataPlugin.onStart(activity)
            }
        }
    }

    /**
     * Plain forward to all plugins.
     */
    override fun onStop(activity: Activity) {
        getDataPluginList().run {
            for (dataPlugin in this) {
                dataPlugin.onStop(activity)
            }
        }
    }

    /**
     * Seven arguments are forwarded in declaration order; amount, virtualCurrencyTotal and itemNum
     * are Ints passed without range checks.
     */
    override fun onVirtualCurrencyConsume(
        roleInfo: RoleInfo,
        amount: Int,
        virtualCurrencyType: String,
        virtualCurrencyTotal: Int,
        itemName: String,
        itemNum: Int,
        itemType: String
    ) {
        getDataPluginList().run {
            for (dataPlugin in this) {
                dataPlugin.onVirtualCurrencyConsume(
                    roleInfo,
                    amount,
                    virtualCurrencyType,
                    virtualCurrencyTotal,
                    itemName,
                    itemNum, itemType
                )
            }
        }
    }

    /**
     * Differs from onVirtualCurrencyReward only in lacking the two gain-channel fields.
     */
    override fun onVirtualCurrencyPurchase(
        roleInfo: RoleInfo,
        amount: Int,
        virtualCurrencyType: String,
        virtualCurrencyTotal: Int,
        gameTradeNo: String
    ) {
        getDataPluginList().run {
            for (dataPlugin in this) {
                dataPlugin.onVirtualCurrencyPurchase(
                    roleInfo,
                    amount,
                    virtualCurrencyType,
                    virtualCurrencyTotal,
                    gameTradeNo
                )
            }
        }
    }

    /**
     * All seven values reach each plugin unchanged; gameTradeNo is passed as given.
     */
    override fun onVirtualCurrencyReward(
        roleInfo: RoleInfo,
        amount: Int,
        virtualCurrencyType: String,
        virtualCurrencyTotal: Int,
        gainChannel: String,
        gainChannelType: String,
        gameTradeNo: String
    ) {
        getDataPluginList().run {
            for (dataPlugin in this) {
                dataPlugin.onVirtualCurrencyReward(
                    roleInfo,
                    amount,
                    virtualCurrencyType,
                    virtualCurrencyTotal,
                    gainChannel,
                    gainChannelType,
                    gameTradeNo
                )
            }
        }
    }

    /**
     * Kotlin object initialization runs once on first access, giving a single DataReportManager
     * without explicit locking.
     */
    private object SingletonHolder {
        val instance: DataReportManager = DataReportManager()
    }
}
