/*
 * Runs email login or registration in two server steps. The first call yields an access token,
 * which is kept and used to fetch user info. Only then is a User built from the entered email and
 * password, the token and the returned user info, and posted. Any failure along the way, including
 * a null reply or a missing token, is posted to the error LiveData, and the check functions
 * validate input beforehand and post the first failing code.
 */
package com.velberia.shiyou.omnisdk.plugin.account.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.velberia.shiyou.omnisdk.core.entity.AccessToken
import com.velberia.shiyou.omnisdk.core.entity.LoginResult
import com.velberia.shiyou.omnisdk.core.entity.SGResult
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.plugin.account.ResponseCode
import com.velberia.shiyou.omnisdk.plugin.account.ServerResponseCode
import com.velberia.shiyou.omnisdk.plugin.account.model.EmailLoginModel
import com.velberia.shiyou.omnisdk.plugin.account.utils.DataUtil
import com.velberia.shiyou.omnisdk.plugin.account.utils.buildEmailUserWithLoginResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class EmailLoginViewModel(
    private val model: EmailLoginModel,
    coroutineScope: CoroutineScope
) : BaseViewModel(coroutineScope) {

    private val _error = MutableLiveData<Pair<Int, String>>()

    fun getError(): LiveData<Pair<Int, String>> {
        return _error
    }

    private val _loginResult = MutableLiveData<User>()

    fun getLoginResult(): LiveData<User> {
        return _loginResult
    }

    /**
     * Set by login or register before the coroutine starts, so handleGetUserInfoResult can read
     * them when it builds the User.
     */
    private lateinit var email: String
    private lateinit var password: String

    fun login(email: String, password: String) {
        this.email = email
        this.password = password
        setJob(getCoroutineScope().launch {
            val loginResult = model.login(email, password)
            handleLoginResult(loginResult)
        })
    }

    fun register(email: String, password: String) {
        this.email = email
        this.password = password
        setJob(getCoroutineScope().launch {
            val loginResult = model.register(email, password)
            handleLoginResult(loginResult)
        })
    }

    /**
     * Token from the first step. handleGetUserInfoResult pairs it with the new user info, because
     * only userInfo is taken from the second reply.
     */
    private var token: AccessToken? = null

    private fun getUserInfo(accessToken: AccessToken) {
        setJob(getCoroutineScope().launch {
            val userInfoResult = model.getUserInfo(accessToken.id, accessToken.uid)
            handleGetUserInfoResult(userInfoResult)
        })
    }

    /**
     * A null reply posts networkError. With code 0 the User is built even if userInfo is null,
     * since it is passed through unchecked.
     */
    private fun handleGetUserInfoResult(result: SGResult<LoginResult>?) {
        result?.let {
            if (it.code == 0) {
                val user = buildEmailUserWithLoginResult(
                    this.email,
                    this.password,
                    LoginResult(
                        this.token,
                        it.result?.userInfo
                    )
                )
                _loginResult.postValue(user)
            } else {
                _error.postValue(Pair(it.code, it.reason))
            }
        } ?: _error.postValue(ResponseCode.networkError)
    }

    /**
     * A code-0 reply without a token counts as a network error. Non-zero codes are mapped through
     * ServerResponseCode.getError, unlike the user-info step, which posts the server pair as is.
     */
    private fun handleLoginResult(result: SGResult<LoginResult>?) {
        result?.let {
            if (it.code == 0) {
                token = it.result?.accessToken
                token?.let { accessToken ->
                    getUserInfo(accessToken)
                } ?: _error.postValue(ResponseCode.networkError)
            } else {
                _error.postValue(ServerResponseCode.getError(Pair(it.code, it.reason)))
            }
        } ?: _error.postValue(ResponseCode.networkError)
    }

    /**
     * The password is checked only once the email passes, so the first failing code is both posted
     * and returned. When both pass, ResponseCode.succeeded is returned and nothing is posted.
     */
    fun checkLoginData(email: String, password: String): Pair<Int, String> {
        var errorCode = DataUtil.checkEmail(email)
        if (errorCode == ResponseCode.succeeded) {
            errorCode = DataUtil.checkLoginPassword(password)
        }
        if (errorCode != ResponseCode.succeeded) {
            _error.postValue(errorCode)
        }
        return errorCode
    }

    /**
     * Uses the same order as checkLoginData but applies the registration password rule.
     */
    fun checkRegisterData(email: String, password: String): Pair<Int, String> {
        var errorCode = DataUtil.checkEmail(email)
        if (errorCode == ResponseCode.succeeded) {
            errorCode = DataUtil.checkRegisterPassword(password)
        }
        if (errorCode != ResponseCode.succeeded) {
            _error.postValue(errorCode)
        }
        return errorCode
    }
}
