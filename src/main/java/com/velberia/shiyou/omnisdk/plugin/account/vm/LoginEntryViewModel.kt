/*
 * Runs the login screen's account flows and reports them through three LiveData streams: an error
 * code and message pair, a device-bound type, and a finished User. Guest login asks the model for
 * the device's bound state, then either reports the bound type or logs in as a guest, keeps the
 * returned access token and fetches user info with it. Channel and plugin logins go through an
 * IAccount handler whose callback tags the user map with accountType, keeps it as JSON and
 * exchanges it with the model. Every server reply passes through checkSGResult, and each model
 * call runs in a coroutine handed to setJob.
 */
package com.velberia.shiyou.omnisdk.plugin.account.vm

import android.app.Activity
import android.content.Intent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.toJson
import com.velberia.shiyou.omnisdk.core.callback.inner.LoginCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.SwitchAccountCallback
import com.velberia.shiyou.omnisdk.core.channel.Channel
import com.velberia.shiyou.omnisdk.core.channel.ChannelManager
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode
import com.velberia.shiyou.omnisdk.core.entity.AccessToken
import com.velberia.shiyou.omnisdk.core.entity.BoundState
import com.velberia.shiyou.omnisdk.core.entity.LoginResult
import com.velberia.shiyou.omnisdk.core.entity.SGResult
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.core.interfaces.IAccount
import com.velberia.shiyou.omnisdk.core.plugin.Plugin
import com.velberia.shiyou.omnisdk.core.plugin.PluginManager
import com.velberia.shiyou.omnisdk.plugin.account.ResponseCode
import com.velberia.shiyou.omnisdk.plugin.account.ServerResponseCode
import com.velberia.shiyou.omnisdk.plugin.account.isChannelAccountType
import com.velberia.shiyou.omnisdk.plugin.account.model.LoginEntryModel
import com.velberia.shiyou.omnisdk.plugin.account.utils.ConfigUtil
import com.velberia.shiyou.omnisdk.plugin.account.utils.buildChannelUserWithLoginResult
import com.velberia.shiyou.omnisdk.plugin.account.utils.buildGuestUserWithLoginResult
import com.velberia.shiyou.omnisdk.plugin.account.utils.buildSilentUserWithUserInfo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LoginEntryViewModel(
    private val model: LoginEntryModel,
    coroutineScope: CoroutineScope
) : BaseViewModel(coroutineScope) {

    /**
     * Receives cancellation, network errors, unknown-handler errors, server codes mapped through
     * ServerResponseCode, and raw code and reason pairs from the bound-state check.
     */
    private val _error = MutableLiveData<Pair<Int, String>>()
    /**
     * Gets the boundType when the device is already bound (code 0 with boundType above zero);
     * guest login then stops here.
     */
    private val _getDeviceBoundResult = MutableLiveData<Int>()
    private val _loginResult = MutableLiveData<User>()

    val error: LiveData<Pair<Int, String>> get() = _error
    val getDeviceBoundResult: LiveData<Int> get() = _getDeviceBoundResult
    val loginResult: LiveData<User> get() = _loginResult

    /**
     * Shared by login and switch flows; onSuccess reads accountType and writes channelUserInfo, so
     * accountType must be set before any handler is invoked.
     */
    private val accountResultCallback = object : LoginCallback {
        override fun onCancel() {
            _error.postValue(ResponseCode.cancelled)
        }

        override fun onFailure(responseCode: Pair<Int, String>) {
            _error.postValue(responseCode)
        }

        override fun onSuccess(user: Map<String, Any>) {
            // The user map gains app_type, e.g. with type 3 the map gets app_type = 3 alongside
            // the channel's own keys.
            val loginUserMap = user + ("app_type" to accountType)
            LogUtils.d(TAG, "loginUserMap = $loginUserMap")
            // Stored so handleThirdPartyAccountLoginResult can build the User from the raw channel
            // data.
            channelUserInfo = loginUserMap.toJson()
            setJob(coroutineScope.launch {
                handleThirdPartyAccountLoginResult(model.loginWithChannelUser(loginUserMap))
            })
        }
    }

    private var thirdPartyAccountHandler: IAccount? = null

    /**
     * Set to 1 by loginGuest and to the caller's type by the third-party flows.
     */
    private var accountType: Int = 0

    /**
     * A null reply posts networkError, a nonzero code posts the mapped server error; both return
     * null so callers' safe-call chains stop without posting a User.
     */
    private fun <T> SGResult<T>?.checkSGResult(): T? {
        if (this != null) {
            if (code == 0) {
                return result
            }
            _error.postValue(ServerResponseCode.getError(code to reason))
        } else {
            _error.postValue(ResponseCode.networkError)
        }
        return null
    }

    /**
     * Read only by handleGetSilentUserInfoResult, and assigned in loginWithSilentUser before its
     * coroutine starts.
     */
    private lateinit var silentUser: User


    /**
     * Reused by handleGetGuestUserInfoResult to build the LoginResult together with the fetched
     * user info.
     */
    private var tempAccessToken: AccessToken? = null



    private var channelUserInfo = ""

    fun loginGuest() {
        accountType = 1
        setJob(coroutineScope.launch {
            handleGetDeviceBoundState(model.getDeviceBoundState())
        })
    }

    private fun handleGetDeviceBoundState(result: SGResult<BoundState>?) {
        if (result != null) {
            // The not-bound code is the normal path to guest login, not an error.
            if (result.code == ServerResponseCode.deviceNotBound.first) {
                setJob(coroutineScope.launch {
                    handleGuestLoginResult(model.loginGuest())
                })
                return
            }
            // A null boundType counts as 0, so code 0 without a positive bound type falls through
            // to posting the raw code and reason.
            if (result.code == 0 && (result.result?.boundType
                    ?: 0) > 0
            ) {
                _getDeviceBoundResult.postValue(result.result!!.boundType)
                return
            }
            _error.postValue(result.code to result.reason)
        } else {
            _error.postValue(ResponseCode.networkError)
        }
    }

    fun loginWithSilentUser(user: User) {
        this.silentUser = user
        setJob(coroutineScope.launch {
            // authUserId is converted with toLong before the request.
            handleGetSilentUserInfoResult(model.getUserInfo(silentUser.tokenId, silentUser.authUserId.toLong()))
        })
    }

    fun loginWithThirdPartyAccount(activity: Activity, type: Int, accountModuleName: String) {
        accountType = type
        // Channel types use the active channel; other types look up the plugin by module name and
        // take the second element of the entry.
        thirdPartyAccountHandler = if (type.isChannelAccountType()) {
            ChannelManager.instance.channel
        } else {
            PluginManager.instance.accountPlugins[accountModuleName]?.second
        }
        // unknownError is posted when no handler was found for the module name.
        thirdPartyAccountHandler?.login(activity, emptyMap(), accountResultCallback) ?: _error.postValue(
            OmniResponseCode.unknownError
        )
    }

    /**
     * Forwards the result to the handler if it is a Plugin or a Channel; with no handler nothing
     * happens.
     */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        (thirdPartyAccountHandler as? Plugin)?.onActivityResult(
            activity,
            requestCode,
            resultCode,
            data
        )
        (thirdPartyAccountHandler as? Channel)?.onActivityResult(activity, requestCode, resultCode, data)
    }

    /**
     * 切换账号
     */
    fun switchWithThirdPartyAccount(activity: Activity, type: Int, accountModuleName: String) {
        accountType = type
        // Switching through the channel needs both a channel type and config support; any other
        // case falls back to a plain login.
        if (type.isChannelAccountType() && ConfigUtil.channelSupportSwitchAccountFunction) {
            thirdPartyAccountHandler = ChannelManager.instance.channel
            // Each outcome is passed to accountResultCallback, so a switched account goes through
            // the same model exchange as a login.
            thirdPartyAccountHandler?.switchAccount(activity, emptyMap(), object : SwitchAccountCallback {
                override fun onCancel() {
                    accountResultCallback.onCancel()
                }

                override fun onFailure(responseCode: Pair<Int, String>) {
                    accountResultCallback.onFailure(responseCode)
                }

                override fun onSuccess(user: Map<String, Any>) {
                    accountResultCallback.onSuccess(user)
                }

            }) ?: _error.postValue(
                OmniResponseCode.unknownError
            )
        } else {
            loginWithThirdPartyAccount(activity, type, accountModuleName)
        }
    }

    private fun handleGetGuestUserInfoResult(user: SGResult<LoginResult>?) {
        // Pairs the stored token with the fetched userInfo to build the guest User.
        user.checkSGResult()
            ?.let { buildGuestUserWithLoginResult(LoginResult(tempAccessToken, it.userInfo)) }
            ?.run {
                _loginResult.postValue(this)
            }
    }

    private fun loginWithAccessToken(accessToken: AccessToken) {
        this.tempAccessToken = accessToken
        setJob(coroutineScope.launch {
            // Uses the token just stored, passing its id and uid to the user info request.
            handleGetGuestUserInfoResult(model.getUserInfo(tempAccessToken!!.id, tempAccessToken!!.uid))
        })
    }

    /**
     * Builds the User from the stored silentUser plus the server's userInfo.
     */
    private fun handleGetSilentUserInfoResult(user: SGResult<LoginResult>?) {
        user.checkSGResult()
            ?.let { buildSilentUserWithUserInfo(silentUser, it.userInfo!!) }
            ?.run {
                _loginResult.postValue(this)
            }
    }

    private fun handleGuestLoginResult(data: SGResult<LoginResult>?) {
        // A successful reply without an access token ends the guest flow without posting anything.
        data.checkSGResult()?.accessToken?.also {
            loginWithAccessToken(it)
        }
    }

    /**
     * Builds the User from accountType and channelUserInfo as set by the login callback.
     */
    private fun handleThirdPartyAccountLoginResult(result: SGResult<LoginResult>?) {
        result.checkSGResult()
            ?.let { buildChannelUserWithLoginResult(accountType, channelUserInfo, it) }
            ?.run {
                _loginResult.postValue(this)
            }
    }

}
