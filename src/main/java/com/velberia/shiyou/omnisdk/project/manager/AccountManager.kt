/*
 * Routes account login, bind, switch and logout requests to an account plugin, after picking
 * account, switch and bind modes from what the channel supports and from SDK settings. Each public
 * entry point checks for double clicks, starts a behaviour log, normalises the caller's type key
 * to "accountType" and may put the channel's own type in place of the caller's. The matching
 * start*Process method then calls the plugin and forwards its outcome. On success the stored user
 * is reloaded into the shared user field before the caller's onSuccess runs. Login, bind and
 * switch all build their traces in one shared behaviorLog buffer.
 */
package com.velberia.shiyou.omnisdk.project.manager

import android.app.Activity
import android.content.Context

import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.NetworkUtils
import com.velberia.shiyou.omnisdk.basic.UIUtils
import com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback
import com.velberia.shiyou.omnisdk.core.channel.ChannelManager
import com.velberia.shiyou.omnisdk.core.config.ChannelFunctionName
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode
import com.velberia.shiyou.omnisdk.core.config.SDKInfo
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.core.plugin.PluginManager
import com.velberia.shiyou.omnisdk.project.callback.BindAccountCallback
import com.velberia.shiyou.omnisdk.project.callback.LoginCallback
import com.velberia.shiyou.omnisdk.project.callback.SwitchAccountCallback
import com.velberia.shiyou.omnisdk.project.constant.PluginNode
import com.velberia.shiyou.omnisdk.project.entity.AccountMode
import com.velberia.shiyou.omnisdk.project.entity.BindAccountMode
import com.velberia.shiyou.omnisdk.project.entity.SwitchAccountMode
import com.velberia.shiyou.omnisdk.project.interfaces.IAccount
import com.velberia.shiyou.omnisdk.project.utils.BehaviorLogUtils
import com.velberia.shiyou.omnisdk.basic.toSafeInt
import com.velberia.shiyou.omnisdk.basic.toJson
import com.velberia.shiyou.omnisdk.basic.build.SDK_NAME
import com.velberia.shiyou.omnisdk.core.db.getUser

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A single instance is built on first access through the nested holder object, so the channel and
 * plugin lookups below run once, at that moment.
 */
internal class AccountManager private constructor() : IAccount {

    companion object {
        private const val TAG = "AccountManager# "
        @JvmField
        val instance = SingletonHolder.holder

        fun getInstance(): AccountManager = instance
    }

    private object SingletonHolder {
        val holder = AccountManager()
    }

    /**
     * Filled from storage by setUserInfo and cleared by a successful logout; bind mode, getCpUid
     * and getUserInfo all read it.
     */
    internal var user: User? = null
    /**
     * Captured once when the instance is built; logout reads the channel again from ChannelManager
     * instead of using this field.
     */
    private val channelInstance = ChannelManager.getInstance().channel
    private val accountPlugin =
        PluginManager.getInstance().getPlugin(PluginNode.OMNI_ACCOUNT.pluginName)
    /**
     * Holds the trace of the operation in progress; each entry point clears it, appends
     * "|"-prefixed tokens, and saveBehaviorLog writes it out and clears it again.
     */
    private val behaviorLog = StringBuilder()
    private val logName = "oal"

    // 账号类型Type的统一Key
    private val accountTypeKey = "accountType"

    // Channel账号类型Key,始终设置为-1，与int无冲突
    private val channelAccountTypeIdentifier = -1

    // 渠道专用账号类型，默认为0
    private val channelAccountType: Int by lazy {
        // Derived from SDKInfo.omniChannelId, with 0 as the fallback passed to toSafeInt; for
        // example an id of "12" gives 12.
        SDKInfo.omniChannelId.toSafeInt(0)
    }

    // SDK集成开关
    private val integratedAccountEnabled = SDKInfo.omniIntegratedAccount

    // 账号模式,初始化解析
    private val accountMode: AccountMode by lazy {
        // Singleton login support wins over integrated login, and integrated login becomes
        // CHANNEL_AND_SDK_INTEGRATED only when the SDK integration switch is on. With no channel,
        // or a channel supporting neither, the SDK handles accounts alone.
        when {
            channelInstance?.isSupported(ChannelFunctionName.SINGLETON_LOGIN.name) == true -> AccountMode.CHANNEL_SINGLETON
            channelInstance?.isSupported(ChannelFunctionName.INTEGRATED_LOGIN.name) == true -> if (integratedAccountEnabled) {
                AccountMode.CHANNEL_AND_SDK_INTEGRATED
            } else {
                AccountMode.CHANNEL_SINGLETON
            }

            else -> AccountMode.SDK_SINGLETON
        }
    }

    // 账号切换模式
    private val switchAccountMode: SwitchAccountMode by lazy {
        when (accountMode) {
            AccountMode.CHANNEL_SINGLETON -> {
                // accountMode is CHANNEL_SINGLETON only after channelInstance answered
                // isSupported, so the instance is non-null on this branch.
                if (channelInstance!!.isSupported(ChannelFunctionName.SWITCH_ACCOUNT.name)) {
                    // 渠道专用
                    SwitchAccountMode.CHANNEL_SINGLETON
                } else {
                    SwitchAccountMode.NONE
                }
            }

            AccountMode.CHANNEL_AND_SDK_INTEGRATED -> {
                // SDK在Channel基础上集成
                SwitchAccountMode.CHANNEL_AND_SDK_INTEGRATED
            }

            AccountMode.SDK_SINGLETON -> {
                // SDK专用
                SwitchAccountMode.SDK_SINGLETON
            }
        }
    }

    // 账号绑定模式
    private fun getBindAccountMode(): BindAccountMode {
        // A missing user maps to Int.MAX_VALUE, so binding needs a loaded user whose type is at
        // most 1. For example, type 1 follows accountMode, while type 2 or no user gives NONE.
        return if ((user?.type ?: Int.MAX_VALUE) > 1) {
            // 当前账号已经绑定，不再提供继续绑定能力
            BindAccountMode.NONE
        } else {
            when (accountMode) {
                AccountMode.CHANNEL_SINGLETON -> {
                    BindAccountMode.NONE
                }

                AccountMode.CHANNEL_AND_SDK_INTEGRATED -> {
                    BindAccountMode.CHANNEL_AND_SDK_INTEGRATED
                }

                AccountMode.SDK_SINGLETON -> {
                    BindAccountMode.SDK_SINGLETON
                }
            }
        }
    }

    private fun saveBehaviorLog(activity: Activity) {
        BehaviorLogUtils.saveBehaviorLog(activity, logName, behaviorLog.toString())
        behaviorLog.clear()
    }

    private fun convertToAccountTypeKey(
        map: Map<String, Any>,
        oldKey: String
    ): MutableMap<String, Any> {
        return if (map.containsKey(oldKey)) {
            // Moves the value under the unified key, overwriting any "accountType" already
            // present. For example {"loginType": -1, "x": 5} becomes {"x": 5, "accountType": -1}.
            // The result is a fresh mutable copy, so the caller's map is never changed.
            map.plus(accountTypeKey to map[oldKey]!!).minus(oldKey).toMutableMap()
        } else {
            map.toMutableMap()
        }
    }

    private fun retrieveAccountType(map: Map<String, Any>): Int {
        // Only a boxed Int counts; a missing key, or a value held as a Long or String, reads as 0.
        return map[accountTypeKey] as? Int ?: 0
    }

    /**
     * Reports loginNoPlugin to the caller and closes the trace with a "p-null" token.
     */
    private fun noPlugin(callback: LoginCallback, activity: Activity) {
        LogUtils.e(
            TAG, "$SDK_NAME" +
                    "SDK account Failed, Please check whether the account plugin is configured in the [project_config.json] file."
        )
        callback.onFailure(OmniResponseCode.loginNoPlugin)
        behaviorLog.append("|end:p-null")
        saveBehaviorLog(activity)

    }

    /**
     * Wraps the caller's callback so that the cached user is dropped before success is reported; a
     * failure leaves the user in place.
     */
    private fun createLogoutCallback(callback: ResponseCallback): ResponseCallback {
        return object : ResponseCallback {
            override fun onFailure(responseCode: Pair<Int, String>) {
                callback.onFailure(responseCode)
            }

            override fun onSuccess() {
                user = null
                callback.onSuccess()
            }
        }
    }

    /**
     * Returns an empty string when no user is loaded.
     */
    internal fun getCpUid(): String = user?.cpUid ?: ""

    fun setUserInfo(activity: Activity, callback: LoginCallback? = null) {
        // The user is loaded on the IO dispatcher and callback.onSuccess() is invoked on the main
        // thread. The callback fires even when no stored user is found, and a null result leaves
        // the previous user in place.
        CoroutineScope(Dispatchers.IO).launch {
            val u = getUser(activity)
            if (u != null) {
                // Assigns through the singleton, which is this same object.
                AccountManager.instance.user = u
            }
            launch(Dispatchers.Main) {
                callback?.onSuccess()
            }
        }
    }


    private fun startLoginProcess(
        activity: Activity,
        loginParam: Map<String, Any>,
        callback: LoginCallback
    ) {
        behaviorLog.append("|ao")
        accountPlugin?.apply {
            // The user map handed back by the plugin is not used; setUserInfo reloads the user
            // from storage. The caller's onSuccess therefore arrives later on the main thread,
            // after the trace here has already been saved.
            login(activity, loginParam, object : com.velberia.shiyou.omnisdk.core.callback.inner.LoginCallback {
                override fun onCancel() {
                    callback.onCancel()
                    behaviorLog.append("|end:c")
                    saveBehaviorLog(activity)
                }

                override fun onFailure(responseCode: Pair<Int, String>) {
                    callback.onFailure(responseCode)
                    behaviorLog.append("|end:f,${responseCode.first}")
                    saveBehaviorLog(activity)
                }

                override fun onSuccess(user: Map<String, Any>) {
                    setUserInfo(activity, callback)
                    behaviorLog.append("|end:s")
                    saveBehaviorLog(activity)
                }
            })
        } ?: noPlugin(callback, activity)
    }

    private fun startBindProcess(
        activity: Activity,
        bindParam: Map<String, Any>,
        callback: BindAccountCallback
    ) {
        accountPlugin?.apply {
            bindAccount(activity, bindParam,
                object : com.velberia.shiyou.omnisdk.core.callback.inner.BindAccountCallback {
                    override fun onCancel() {
                        callback.onCancel()
                        behaviorLog.append("|end:c")
                        saveBehaviorLog(activity)
                    }

                    override fun onFailure(responseCode: Pair<Int, String>) {
                        callback.onFailure(responseCode)
                        behaviorLog.append("|end:f,${responseCode.first}")
                        saveBehaviorLog(activity)
                    }

                    // Both maps are ignored; as with login, the stored user is reloaded and the
                    // caller's success callback is delivered from setUserInfo.
                    override fun onSuccess(
                        bindUser: Map<String, Any>,
                        loginUser: Map<String, Any>
                    ) {
                        setUserInfo(activity, callback)
                        behaviorLog.append("|end:s")
                        saveBehaviorLog(activity)
                    }
                })
        } ?: noPlugin(callback, activity)
    }

    private fun startSwitchProcess(
        activity: Activity,
        switchParam: Map<String, Any>,
        callback: SwitchAccountCallback
    ) {
        // Uses a safe call rather than apply, so noPlugin runs whenever accountPlugin is null or
        // switchAccount itself returns null.
        accountPlugin?.switchAccount(activity, switchParam,
            object : com.velberia.shiyou.omnisdk.core.callback.inner.SwitchAccountCallback {
                override fun onCancel() {
                    callback.onCancel()
                    behaviorLog.append("|end:c")
                    saveBehaviorLog(activity)
                }

                override fun onFailure(responseCode: Pair<Int, String>) {
                    callback.onFailure(responseCode)
                    behaviorLog.append("|end:f,${responseCode.first}")
                    saveBehaviorLog(activity)
                }

                override fun onSuccess(user: Map<String, Any>) {
                    setUserInfo(activity, callback)
                    behaviorLog.append("|end:s")
                    saveBehaviorLog(activity)
                }
            }) ?: noPlugin(callback, activity)
    }

    override fun bindAccount(
        activity: Activity,
        bindParam: Map<String, Any>,
        callback: BindAccountCallback
    ) {
        // A rejected fast repeat returns without calling any callback and without touching the
        // behaviour log.
        if (UIUtils.isFastDoubleClick()) {
            LogUtils.w(TAG, "click action is too fast,ignore and return")
            return
        }
        behaviorLog.clear()
        BehaviorLogUtils.writeBehaviorLog(
            activity, logName, "${System.currentTimeMillis()} start bind"
        )
        // The mode is computed on every call because it depends on the current user's type.
        if (getBindAccountMode() == BindAccountMode.NONE) {
            LogUtils.e(TAG, "Error: Can Not Provide Bind Account Function")
            callback.onFailure(OmniResponseCode.methodNoSupport)
            return
        }
        val map = convertToAccountTypeKey(bindParam, "bindType")
        val retrieveAccountType = retrieveAccountType(map)
        LogUtils.i(TAG, "bind account with type: $retrieveAccountType")
        behaviorLog.append("|t:$retrieveAccountType")
        // Unlike login and switch, only the explicit -1 type is replaced here; in
        // CHANNEL_SINGLETON mode binding has already been refused above.
        if ((retrieveAccountType == channelAccountTypeIdentifier)) {
            map[accountTypeKey] = channelAccountType
            behaviorLog.append("|c:${SDKInfo.omniChannelName}")
        }
        startBindProcess(activity, map, callback)

    }

    /**
     * The context argument is not used; the value comes from the lazily resolved accountMode.
     */
    override fun getAccountMode(context: Context): Int = accountMode.modeValue

    override fun getUserInfo(): String? {
        // Returns null when no user is loaded. "isRelated" is true for every type other than 1,
        // and "certification" is always an empty string.
        return if (user != null) return mapOf(
            "uid" to user!!.authUserId,
            "cpUid" to user!!.cpUid,
            "type" to user!!.type,
            "token" to user!!.tokenId,
            "showName" to user!!.showName,
            "certification" to "",
            "isRelated" to (user!!.type != 1),
            "ext" to user!!.extJson
        ).toJson()
        else null
    }

    override fun login(
        activity: Activity,
        loginParam: Map<String, Any>,
        callback: LoginCallback
    ) {
        if (UIUtils.isFastDoubleClick()) {
            LogUtils.w(TAG, "click action is too fast,ignore and return")
            return
        }
        behaviorLog.clear()
        BehaviorLogUtils.writeBehaviorLog(
            activity, logName, "${System.currentTimeMillis()} start login"
        )
        // check net work
        if (!NetworkUtils.isConnected(activity)) {
            callback.onFailure(OmniResponseCode.networkError)
            behaviorLog.append("|end,net-error")
            saveBehaviorLog(activity)
            return
        }
        val map = convertToAccountTypeKey(loginParam, "loginType")
        val retrieveAccountType = retrieveAccountType(map)
        LogUtils.i(TAG, "login with type: $retrieveAccountType")
        behaviorLog.append("|t:$retrieveAccountType")
        // The channel's own type replaces the caller's type either when the caller asks for the
        // channel with -1 or when the channel alone handles login. For example, loginType 3 in
        // CHANNEL_SINGLETON mode with channel id "12" is sent as accountType 12.
        if (retrieveAccountType == channelAccountTypeIdentifier || accountMode == AccountMode.CHANNEL_SINGLETON) {
            map[accountTypeKey] = channelAccountType
            behaviorLog.append("|c:${SDKInfo.omniChannelName}")
        }

        startLoginProcess(activity, map, callback)
    }

    override fun logout(activity: Activity, callback: ResponseCallback) {
        // When a channel is present it logs out first, and the plugin logout only runs after the
        // channel reports success. A channel failure is forwarded directly and the cached user is
        // kept.
        val channel = ChannelManager.getInstance().channel
        if (channel != null) {
            channel.logout(activity, object : ResponseCallback {
                override fun onSuccess() {
                    accountPlugin?.logout(activity, createLogoutCallback(callback))
                }

                override fun onFailure(responseCode: Pair<Int, String>) {
                    callback.onFailure(responseCode)
                }

            })
        } else {
            accountPlugin?.logout(activity, createLogoutCallback(callback))
        }
    }

    override fun switchAccount(
        activity: Activity,
        switchParam: Map<String, Any>,
        callback: SwitchAccountCallback
    ) {
        if (UIUtils.isFastDoubleClick()) {
            LogUtils.w(TAG, "click action is too fast,ignore and return")
            return
        }
        behaviorLog.clear()
        BehaviorLogUtils.writeBehaviorLog(
            activity, logName, "${System.currentTimeMillis()} start switch"
        )
        // NONE arises only in CHANNEL_SINGLETON mode when the channel lacks switch support; the
        // failure is reported before the parameters are examined.
        if (switchAccountMode == SwitchAccountMode.NONE) {
            LogUtils.e(TAG, "Error: Can Not Provide Switch Account Function")
            callback.onFailure(OmniResponseCode.methodNoSupport)
            return
        }
        val map = convertToAccountTypeKey(switchParam, "switchType")
        val retrieveAccountType = retrieveAccountType(map)
        LogUtils.i(TAG, "switch account with type: $retrieveAccountType")
        behaviorLog.append("|t:$retrieveAccountType")
        // As in login, either the -1 identifier or channel-only switching forces the channel's
        // account type into the parameters.
        if ((retrieveAccountType == channelAccountTypeIdentifier) || (switchAccountMode == SwitchAccountMode.CHANNEL_SINGLETON)) {
            map[accountTypeKey] = channelAccountType
            behaviorLog.append("|c:${SDKInfo.omniChannelName}")
        }
        startSwitchProcess(activity, map, callback)
    }

    override fun getSwitchAccountMode(context: Context): Int = switchAccountMode.modeValue

    /**
     * Delegates to the private overload, so the result changes as the loaded user's type changes.
     */
    override fun getBindAccountMode(context: Context): Int = getBindAccountMode().modeValue


}
