/*
 * Binds the cached SDK account to a third-party account. A channel login or an account plugin's
 * bind flow first yields user maps. These are tagged with the account type and sent to the model
 * with the cached long uid, and the outcome is posted as a User or an error pair.
 * bindWithThirdPartyAccount must run first, since it sets the account type, uid and handler that
 * the later steps and onActivityResult read.
 */
package com.velberia.shiyou.omnisdk.plugin.account.vm

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.toJson
import com.velberia.shiyou.omnisdk.core.callback.inner.BindAccountCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.LoginCallback
import com.velberia.shiyou.omnisdk.core.channel.Channel
import com.velberia.shiyou.omnisdk.core.channel.ChannelManager
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode
import com.velberia.shiyou.omnisdk.core.entity.LoginResult
import com.velberia.shiyou.omnisdk.core.entity.SGResult
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.core.interfaces.IAccount
import com.velberia.shiyou.omnisdk.core.plugin.Plugin
import com.velberia.shiyou.omnisdk.core.plugin.PluginManager
import com.velberia.shiyou.omnisdk.plugin.account.AccountApi
import com.velberia.shiyou.omnisdk.plugin.account.ResponseCode
import com.velberia.shiyou.omnisdk.plugin.account.isChannelAccountType
import com.velberia.shiyou.omnisdk.plugin.account.model.BindEntryModel
import com.velberia.shiyou.omnisdk.plugin.account.toChannelBindUser
import com.velberia.shiyou.omnisdk.plugin.account.utils.buildChannelUserWithLoginResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BindEntryViewModel(
    private val model: BindEntryModel,
    coroutineScope: CoroutineScope
) : BaseViewModel(coroutineScope) {
    /**
     * Error pairs come from the third-party callbacks, from the server reply, or from fixed codes
     * such as cancelled, networkError and unknownError.
     */
    private val _error = MutableLiveData<Pair<Int, String>>()
    private val _bindResult = MutableLiveData<User>()
    /**
     * Set on each bind attempt and later written into both maps as auth_type and app_type. It
     * stays 0 if handleThirdPartyAccountResult is called before bindWithThirdPartyAccount.
     */
    private var accountType = 0
    private var sdkLongUid = 0L
    private var bindUserMap: Map<String, Any> = emptyMap()
    private var loginUserMap: Map<String, Any> = emptyMap()
    /**
     * Kept after the bind starts so that onActivityResult can forward activity results to the same
     * channel or plugin.
     */
    private var thirdPartyAccountHandler: IAccount? = null

    fun getBindResult(): LiveData<User> {
        return _bindResult
    }

    fun getError(): LiveData<Pair<Int, String>> {
        return _error
    }

    fun bindWithThirdPartyAccount(activity: Activity, type: Int, accountModuleName: String) {
        this.accountType = type
        sdkLongUid = AccountApi.getInstance().cacheLongUid
        // For channel account types the channel's login is used instead of a bind call. Its single
        // user map serves as both the bind user (after toChannelBindUser) and the login user.
        if (accountType.isChannelAccountType()) {
            thirdPartyAccountHandler = ChannelManager.getInstance().channel
            // If the handler is null, the safe call yields null and unknownError is posted in
            // place of a callback result.
            thirdPartyAccountHandler?.login(activity, emptyMap<String, Any>(), object : LoginCallback {
                override fun onSuccess(user: Map<String, Any>) {
                    handleThirdPartyAccountResult(user.toChannelBindUser(), user)
                }

                override fun onCancel() {
                    _error.postValue(ResponseCode.cancelled)
                }

                override fun onFailure(responseCode: Pair<Int, String>) {
                    _error.postValue(responseCode)
                }
            }) ?: _error.postValue(OmniResponseCode.unknownError)
        } else {
            // Looks up the plugin by module name and uses the second element of its entry. An
            // unknown name leaves the handler null, so unknownError is posted.
            @Suppress("UNCHECKED_CAST")
            thirdPartyAccountHandler = PluginManager.getInstance().accountPlugins[accountModuleName]?.second
            thirdPartyAccountHandler?.bindAccount(activity, emptyMap<String, Any>(), object : BindAccountCallback {
                override fun onSuccess(bindUser: Map<String, Any>, loginUser: Map<String, Any>) {
                    handleThirdPartyAccountResult(bindUser, loginUser)
                }

                override fun onCancel() {
                    _error.postValue(ResponseCode.cancelled)
                }

                override fun onFailure(responseCode: Pair<Int, String>) {
                    _error.postValue(responseCode)
                }
            }) ?: _error.postValue(OmniResponseCode.unknownError)
        }
    }

    /**
     * A null result is treated as a network failure. Code 0 builds the User from the stored login
     * map (as JSON) and the reply, whose result is asserted non-null. Any other code is posted
     * with the server's reason.
     */
    private fun handleBindResult(result: SGResult<LoginResult>?) {
        result?.let {
            LogUtils.d(getTAG(), "bind result => $result")
            if (it.code == 0) {
                val bindResult = buildChannelUserWithLoginResult(accountType, loginUserMap.toJson(), it.result!!)
                _bindResult.postValue(bindResult)
            } else {
                _error.postValue(Pair(it.code, it.reason))
            }
        } ?: _error.postValue(ResponseCode.networkError)
    }

    fun handleThirdPartyAccountResult(bindUser: Map<String, Any>, loginUser: Map<String, Any>) {
        // The + operator returns a new map and overwrites any auth_type already present in
        // bindUser; for example, accountType 3 gives auth_type=3.
        bindUserMap = bindUser + ("auth_type" to accountType)

        loginUserMap = loginUser + ("app_type" to accountType)

        LogUtils.d(getTAG(), "bindUserMap = $bindUserMap")
        LogUtils.d(getTAG(), "loginUserMap = $loginUserMap")
        // Runs the server bind in the view model's scope with the uid cached by
        // bindWithThirdPartyAccount, then routes the reply through handleBindResult.
        setJob(getCoroutineScope().launch {
            val bindResult = model.bindWithThirdPartyAccount(sdkLongUid, bindUserMap)
            handleBindResult(bindResult)
        })
    }

    /**
     * Forwards to whichever of Plugin or Channel the handler implements. It does nothing until a
     * bind has chosen a handler.
     */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        (thirdPartyAccountHandler as? Plugin)?.onActivityResult(activity, requestCode, resultCode, data)
        (thirdPartyAccountHandler as? Channel)?.onActivityResult(activity, requestCode, resultCode, data)
    }
}
