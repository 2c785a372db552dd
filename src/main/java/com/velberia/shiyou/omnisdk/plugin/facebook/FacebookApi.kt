/*
 * Gives one shared entry point for Facebook login, logout, sharing and follow-up actions. Each
 * login, share or action call builds a new process object, while the lazily created
 * callbackManager stays here and is reused by those processes to register result listeners. Those
 * listeners only receive results when the host forwards activity results to onActivityResult.
 */
package com.velberia.shiyou.omnisdk.plugin.facebook

import android.app.Activity
import android.content.Intent

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.ResultCallback
import com.velberia.shiyou.omnisdk.core.entity.ShareParam

class FacebookApi private constructor() {

    /**
     * The holder is initialized on the first getInstance call, so class loading creates the
     * instance lazily.
     */
    private object Holder {
        val singletonInstance = FacebookApi()
    }

    companion object {
        fun getInstance(): FacebookApi {
            return Holder.singletonInstance
        }
    }

    val callbackManager: CallbackManager by lazy {
        CallbackManager.Factory.create()
    }

    fun login(
        activity: Activity,
        callback: FacebookApiCallback<FacebookUserInfo>
    ) {
        FacebookLoginProcess(activity).execute(callback)
    }

    fun logout(callback: ResponseCallback) {
        LoginManager.getInstance().logOut()
        // Success is reported synchronously right after logOut, and this method has no failure
        // path.
        callback.onSuccess()
    }

    val isLoggedIn: Boolean get() {
        val accessToken = AccessToken.getCurrentAccessToken()
        // Logged in only when a current token exists and has not expired.
        return !(accessToken == null || accessToken.isExpired)
    }

    fun share(
        activity: Activity,
        param: ShareParam,
        callback: FacebookApiCallback<String>
    ) {
        FacebookShareProcess(activity, param).execute(callback)
    }

    fun doAction(
        activity: Activity,
        action: PendingAction,
        callback: ResultCallback,
        message: String = ""
    ) {
        FacebookLoginProcess(activity).doAction(action, callback, message)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager?.onActivityResult(
            requestCode, resultCode, data
        )
    }
}
