/*
 * Keeps a single shared AccountApi that starts login, bind and switch flows in
 * OmniAccountMainActivity and handles logout, reporting results back to the caller. login,
 * bindAccount and switchAccount all store the caller's callback in one slot, resultCallback,
 * before opening the activity; the callbackAccount* methods later deliver success, error or cancel
 * to whichever callback was stored last. A successful result is saved through UserDb and kept in
 * cacheLoggedInUser. Logout reads the last logged-in user, may stop a guest with a dialog that
 * offers binding, asks the server to log out, deletes the local record and then logs out every
 * account plugin.
 */
package com.velberia.shiyou.omnisdk.plugin.account

import android.app.Activity
import android.os.Bundle
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode
import com.velberia.shiyou.omnisdk.core.entity.SGResult
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.core.plugin.PluginManager
import com.velberia.shiyou.omnisdk.core.service.SDKApiService
import com.velberia.shiyou.omnisdk.plugin.account.utils.ConfigUtil
import com.velberia.shiyou.omnisdk.plugin.account.utils.DialogParams
import com.velberia.shiyou.omnisdk.plugin.account.utils.DialogUtil
import com.velberia.shiyou.omnisdk.plugin.account.utils.UserDb
import com.velberia.shiyou.omnisdk.plugin.account.utils.isNotGuestUser
import com.velberia.shiyou.omnisdk.plugin.account.view.OmniAccountMainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class AccountApi private constructor() {
    private val TAG = "AccountApi# "

    /**
     * The instance is created the first time Holder is accessed, which happens on the first read
     * of instance.
     */
    private object Holder {
        val singletonInstance = AccountApi()
    }

    /**
     * One slot serves login, bind and switch, so starting a new request replaces any callback
     * still waiting, and only the latest caller gets the result.
     */
    internal var resultCallback: AccountApiCallback<User>? = null
    /**
     * Has no storage of its own; reading or writing it goes straight to resultCallback, as does
     * switchCallback.
     */
    private var bindCallback: AccountApiCallback<User>?
        get() = resultCallback
        set(value) {
            resultCallback = value
        }
    private var switchCallback: AccountApiCallback<User>?
        get() = resultCallback
        set(value) {
            resultCallback = value
        }

    // 已登录用户缓存
    var cacheLoggedInUser: User? = null

    companion object {
        val instance: AccountApi
            get() = Holder.singletonInstance

        /**
         * The getter of instance already compiles to getInstance on the JVM, so this function gets
         * a different JVM name to avoid a clash.
         */
        @JvmName("instanceOf")
        fun getInstance(): AccountApi = instance
    }

    fun onCreate(activity: Activity, savedInstanceState: Bundle?) {

    }

    /**
     * Does nothing if no callback has been stored.
     */
    fun callbackAccountError(error: Pair<Int, String>) {
        LogUtils.debugE(TAG, "callbackAccountError => $error")
        resultCallback?.onError(error)
    }

    fun callbackAccountCancelled() {
        LogUtils.debugE(TAG, "callbackAccountCancelled() called")
        resultCallback?.onCancel()
    }

    /**
     * The cache and the callback receive the user returned by saveOrUpdate, not the argument, and
     * only after the save finishes.
     */
    fun callbackAccountResult(user: User) {
        CoroutineScope(Dispatchers.Main).launch {
            UserDb().clearLoggedInState()
            UserDb().saveOrUpdate(user).also { resultUser ->
                launch(Dispatchers.Main) {
                    cacheLoggedInUser = resultUser
                    resultCallback?.onSuccess(resultUser)
                }
            }
        }
    }

    fun login(
        activity: Activity, loginParam: Map<String, Any>, callback: AccountApiCallback<User>
    ) {
        LogUtils.d(TAG, "login(...) called, loginParam => $loginParam")
        // Clearing the cache makes cacheLongUid return 0 until a new result arrives.
        cacheLoggedInUser = null
        resultCallback = callback
        // A missing or non-Int value falls back to 0; for example, a Long 2L fails the Int cast
        // and gives 0.
        val accountType = (loginParam["accountType"] as? Int) ?: 0
        LogUtils.d(TAG, "loginType = $accountType")
        OmniAccountMainActivity.login(activity, accountType)
    }

    internal fun callbackLogoutFailed(
        responseCode: Pair<Int, String>, callback: ResponseCallback
    ) {
        callback.onFailure(responseCode)
    }

    internal fun callbackLogoutSucceeded(
        activity: Activity, callback: ResponseCallback
    ) {
        // Each plugin's logout runs in its own coroutine and its outcome is ignored, so
        // callback.onSuccess fires without waiting for them.
        PluginManager.instance.accountPlugins.onEach {
            MainScope().launch {
                it.value.second.logout(activity, object : ResponseCallback {
                    override fun onSuccess() {}
                    override fun onFailure(responseCode: Pair<Int, String>) {}
                })
            }
        }
        callback.onSuccess()
    }

    internal fun showLogoutGuestAccountWarningTips(
        activity: Activity,
        user: User,
        callback: ResponseCallback
    ) {
        val params = DialogParams(activity).apply {
            title = "omni_sg_account_warning_dialog_title"
            message = "omni_sg_account_guest_account_logged_out_tips"
            negativeBtnText = "omni_sg_account_guest_account_logged_out_continue_text"
            // Continuing logs the guest user out as it is.
            negativeBtnClickAction = { dialog, _ ->
                logout(activity, user, callback)
                dialog.cancel()
            }
            positiveBtnText = "omni_sg_account_bind_tips_bind_button_text"
            // Binding replaces resultCallback with this object. On success, the bound user is
            // logged out. On error or cancel the dialog is left open and the logout fails.
            positiveBtnClickAction = { dialog, _ ->
                bindAccount(activity, emptyMap(), object : AccountApiCallback<User> {
                    override fun onSuccess(result: User) {
                        logout(activity, result, callback)
                        dialog.cancel()
                    }

                    override fun onError(error: Pair<Int, String>) {
                        callbackLogoutFailed(error, callback)
                    }

                    override fun onCancel() {
                        callbackLogoutFailed(OmniResponseCode.logoutFailed, callback)
                    }
                })
            }
        }
        DialogUtil.showWarningDialog(
            activity, params
        )
    }

    /**
     * 登出接口
     */
    fun logout(activity: Activity, callback: ResponseCallback) {
        LogUtils.debugD(TAG, "do logout")
        CoroutineScope(Dispatchers.Main).launch {
            val user = UserDb().getLastLoggedInUser()
            // With no stored user there is nothing to log out on the server, so the logout counts
            // as a success.
            if (user == null) {
                callbackLogoutSucceeded(activity, callback)
                return@launch
            }
            // 游客账号在登出时阻断，提示用户进行账号绑定操作
            if (user.isNotGuestUser() || ConfigUtil.getCpCustomizedUi()) {
                logout(activity, user, callback)
            } else {
                MainScope().launch {
                    showLogoutGuestAccountWarningTips(activity, user, callback)
                }
            }
        }
    }

    fun bindAccount(
        activity: Activity, bindParam: Map<String, Any>, callback: AccountApiCallback<User>
    ) {
        LogUtils.d(TAG, "bindAccount(...) called, bindParam = $bindParam")
        bindCallback = callback
        val bindType = (bindParam["accountType"] as? Int) ?: 0
        LogUtils.debugD(TAG, "bindAccount(...) called,bindType = $bindType")
        MainScope().launch {
            // If the cache is empty, for example because login never ran in this process, it is
            // filled from the database before the bind screen opens.
            if (cacheLoggedInUser == null) cacheLoggedInUser = UserDb().getLastLoggedInUser()
            OmniAccountMainActivity.bind(activity, bindType)
        }
    }

    fun switchAccount(
        activity: Activity, switchParam: Map<String, Any>, callback: AccountApiCallback<User>
    ) {
        LogUtils.d(TAG, "switchAccount(...) called, switchParam = $switchParam")
        switchCallback = callback
        val switchType = (switchParam["accountType"] as? Int) ?: 0
        LogUtils.debugD(TAG, "switchType = $switchType")
        OmniAccountMainActivity.switch(activity, switchType)
    }

    /**
     * Given its own JVM name so its getter does not clash with getCacheLongUid.
     */
    val cacheLongUid: Long @JvmName("cacheLongUidOf") get() = getCacheLongUid()

    fun getCacheLongUid(): Long {
        // Returns 0 when there is no cached user or it has no authUserId.
        return cacheLoggedInUser?.authUserId?.toLong() ?: 0
    }

    /**
     * 退出账号
     */
    internal fun logout(
        activity: Activity, user: User, callback: ResponseCallback
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            val currentToken = user.tokenId
            // The stored token is sent to the server as access_token.
            val response = SDKApiService.logout<SGResult<Any>>(
                mapOf(
                    "access_token" to currentToken
                )
            )
            // A null response is reported as a network error. A nonzero code is passed on with the
            // server's reason. Only a zero code deletes the local record and reports success.
            if (response == null) {
                callbackLogoutFailed(ResponseCode.networkError, callback)
            } else if (response.code != 0) {
                callbackLogoutFailed(response.code to response.reason, callback)
            } else {
                UserDb().deleteUserByToken(currentToken)
                callbackLogoutSucceeded(activity, callback)
            }
        }
    }
}
