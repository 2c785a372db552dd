/*
 * Binds an email and password to the SDK account currently cached in AccountApi through three
 * chained coroutine steps: bind, then login with the same credentials, then fetch user info with
 * the returned token. After the last step it builds a User and posts it to bindResult. A null
 * result at any step posts networkError, and a non-zero code posts the server's code and reason.
 * Each step replaces job, so cancelOperation stops whichever step is running.
 */
package com.velberia.shiyou.omnisdk.plugin.account.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.velberia.shiyou.omnisdk.core.entity.AccessToken
import com.velberia.shiyou.omnisdk.core.entity.LoginResult
import com.velberia.shiyou.omnisdk.core.entity.SGResult
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.plugin.account.AccountApi
import com.velberia.shiyou.omnisdk.plugin.account.ResponseCode
import com.velberia.shiyou.omnisdk.plugin.account.ServerResponseCode
import com.velberia.shiyou.omnisdk.plugin.account.model.BindEmailAccountModel
import com.velberia.shiyou.omnisdk.plugin.account.utils.DataUtil
import com.velberia.shiyou.omnisdk.plugin.account.utils.buildEmailUserWithLoginResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BindEmailAccountViewModel(private val model: BindEmailAccountModel, coroutineScope: CoroutineScope) :
    BaseViewModel(coroutineScope) {

    private val _error = MutableLiveData<Pair<Int, String>>()
    private val _bindResult = MutableLiveData<User>()
    /**
     * Kept so that the login step and the final User use exactly the credentials that were bound.
     */
    private var bindEmail = ""
    private var bindPassword = ""
    /**
     * Captured from AccountApi when bind is called.
     */
    private var sdkLongUid = 0L
    /**
     * Set by the login step and combined later with the fetched user info.
     */
    private var token: AccessToken? = null

    fun bind(email: String, password: String) {
        sdkLongUid = AccountApi.instance.cacheLongUid
        bindEmail = email
        bindPassword = password

        job = coroutineScope.launch {
            val result = model.bind(sdkLongUid, email, password)

            handleBindResult(result)
        }
    }

    private fun getUserInfo(accessToken: AccessToken) {
        job = coroutineScope.launch {
            val result = model.getUserInfo(accessToken.id, accessToken.uid)

            handleGetUserInfoResult(result)
        }
    }

    /**
     * Code 0 merges the stored token with the returned userInfo; a null result?.result gives a
     * null userInfo rather than an error.
     */
    private fun handleGetUserInfoResult(result: SGResult<LoginResult>?) {
        if (null == result) {
            _error.postValue(ResponseCode.networkError)
        } else if (0 == result.code) {
            val user =
                buildEmailUserWithLoginResult(bindEmail, bindPassword, LoginResult(token, result.result?.userInfo))
            _bindResult.postValue(user)
        } else {
            _error.postValue(result.code to result.reason)
        }
    }

    /**
     * Only bind failures are passed through ServerResponseCode.getError; the later steps post the
     * raw code and reason.
     */
    private fun handleBindResult(result: SGResult<Any>?) {
        if (null == result) {
            _error.postValue(ResponseCode.networkError)
        } else if (0 == result.code) {
            loginWithEmailAndPassword()
        } else {
            _error.postValue(ServerResponseCode.getError(result.code to result.reason))
        }
    }

    private fun loginWithEmailAndPassword() {
        job = coroutineScope.launch {
            val result = model.login(bindEmail, bindPassword)

            handleLoginResult(result)
        }
    }

    private fun handleLoginResult(result: SGResult<LoginResult>?) {
        if (null == result) {
            _error.postValue(ResponseCode.networkError)
        } else if (0 == result.code) {
            token = result.result?.accessToken
            // A successful login without a token is treated as a network error, so getUserInfo
            // never runs with a null token.
            if (null != token) getUserInfo(token!!)
            else _error.postValue(ResponseCode.networkError)
        } else {
            _error.postValue(result.code to result.reason)
        }
    }

    /**
     * The password is checked only if the email passes, so the first failure wins. An invalid
     * email with a short password posts and returns only the email error, while valid input
     * returns succeeded and posts nothing.
     */
    fun checkBindData(email: String, password: String): Pair<Int, String> {
        var error = DataUtil.checkEmail(email)

        if (error == ResponseCode.succeeded) {
            error = DataUtil.checkRegisterPassword(password)
        }

        if (error != ResponseCode.succeeded) {
            _error.postValue(error)
        }

        return error
    }

    /**
     * Exposed read-only, so only this class can post values.
     */
    val bindResult: LiveData<User>
        get() = _bindResult

    val error: LiveData<Pair<Int, String>>
        get() = _error
}
