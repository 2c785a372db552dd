/*
 * Runs a password reset in three network steps: sending a code to an email, checking that code to
 * get a uid, and setting a new password for that uid. Each step launches a coroutine on the given
 * scope, calls the model and hands the result to a private handler. Each handler posts success to
 * that step's own LiveData and posts failure to the shared error LiveData as a code and message
 * pair. The check methods validate input synchronously. They return the pair to the caller and
 * also post any non-success pair to error. The uid posted by checkCodeResult is the value
 * resetPassword takes.
 */
package com.velberia.shiyou.omnisdk.plugin.account.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.velberia.shiyou.omnisdk.core.entity.SGResult
import com.velberia.shiyou.omnisdk.core.entity.UserInfo
import com.velberia.shiyou.omnisdk.plugin.account.ResponseCode
import com.velberia.shiyou.omnisdk.plugin.account.model.ResetPasswordModel
import com.velberia.shiyou.omnisdk.plugin.account.utils.DataUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ResetPasswordViewModel(
    private val model: ResetPasswordModel,
    coroutineScope: CoroutineScope
) : BaseViewModel(coroutineScope) {

    private val _sendCodeResult: MutableLiveData<Boolean> = MutableLiveData()
    private val _checkCodeResult: MutableLiveData<Long> = MutableLiveData()
    private val _resetPasswordResult: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * All three requests and every validator post here, so the failing step can only be told apart
     * by the code in the pair.
     */
    private val _error: MutableLiveData<Pair<Int, String>> = MutableLiveData()

    val sendCodeResult: LiveData<Boolean>
        get() = _sendCodeResult

    val checkCodeResult: LiveData<Long>
        get() = _checkCodeResult

    val resetPasswordResult: LiveData<Boolean>
        get() = _resetPasswordResult

    val error: LiveData<Pair<Int, String>>
        get() = _error

    fun sendCode(
        email: String
    ) {
        setJob(coroutineScope.launch {
            // The model call suspends inside the coroutine, and its result, null included, goes
            // straight to the handler.
            model.sendCode(email).also {
                handleSendCodeResult(it)
            }
        })
    }

    fun checkCode(
        email: String,
        code: String
    ) {
        setJob(coroutineScope.launch {
            model.checkCode(email, code).also {
                handleCheckCodeResult(it)
            }
        })
    }

    fun resetPassword(uid: Long, password: String) {
        setJob(coroutineScope.launch {
            model.resetPassword(uid, password).also {
                handleResetPasswordResult(it)
            }
        })
    }

    /**
     * Returns DataUtil's verdict unchanged. A non-success pair is also posted to error, so
     * observers see it whether or not the caller uses the return value.
     */
    fun checkEmail(email: String): Pair<Int, String> {
        return DataUtil.checkEmail(email).also {
            if (it != ResponseCode.succeeded) {
                _error.postValue(it)
            }
        }
    }

    fun checkPasswords(password: String, confirmPassword: String): Pair<Int, String> {
        return DataUtil.checkRegisterPassword(password).let {
            // The mismatch error only replaces a success. A password that fails DataUtil's rules
            // therefore reports that rule's error even when the confirmation also differs.
            if (it == ResponseCode.succeeded && password != confirmPassword) {
                ResponseCode.passwordNotTheSameError
            } else {
                it
            }
        }.also {
            if (it != ResponseCode.succeeded) {
                _error.postValue(it)
            }
        }
    }

    fun checkEmailAndCode(
        email: String,
        code: String
    ): Pair<Int, String> {
        // The code is checked only after the email passes, so when both are bad only the email's
        // error is returned and posted.
        return DataUtil.checkEmail(email).let {
            if (it == ResponseCode.succeeded) {
                DataUtil.checkVerificationCode(code)
            } else {
                it
            }
        }.also {
            if (it != ResponseCode.succeeded) {
                _error.postValue(it)
            }
        }
    }

    private fun handleSendCodeResult(result: SGResult<Any>?) {
        // A null result is reported as ResponseCode.networkError rather than a server code.
        if (result == null) {
            _error.postValue(ResponseCode.networkError)
        } else if (result.code == 0) {
            // postValue hands the value to the main thread, so if two values are posted before it
            // runs, observers get only the later one.
            _sendCodeResult.postValue(true)
        } else {
            _error.postValue(Pair(result.code, result.reason))
        }
    }

    private fun handleCheckCodeResult(result: SGResult<UserInfo>?) {
        if (result == null) {
            _error.postValue(ResponseCode.networkError)
        } else if (result.code != 0 || result.result == null) {
            _error.postValue(Pair(result.code, result.reason))
        } else {
            // result.result is non-null in this branch because the check above filtered it out.
            _checkCodeResult.postValue(result.result?.uid ?: 0)
        }
    }

    private fun handleResetPasswordResult(result: SGResult<Any>?) {
        if (result == null) {
            _error.postValue(ResponseCode.networkError)
        } else if (result.code != 0) {
            _error.postValue(Pair(result.code, result.reason))
        } else {
            _resetPasswordResult.postValue(true)
        }
    }
}
