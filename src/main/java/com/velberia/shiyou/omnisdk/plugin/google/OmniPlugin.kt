package com.velberia.shiyou.omnisdk.plugin.google

import android.app.Activity
import android.content.Intent
import com.velberia.shiyou.omnisdk.core.callback.inner.BindAccountCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.LoginCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback
import com.velberia.shiyou.omnisdk.core.config.PluginFunctionName
import com.velberia.shiyou.omnisdk.core.plugin.GeneralPlugin

/**
 * Adapts the Google login flow to the SDK's generic plugin interface. Login and bind both run
 * GoogleApi.login and convert its result into maps. Bind returns both the bind map and the login
 * map. Logout and activity results are passed straight to the GoogleApi singleton. Because login
 * is asynchronous, the host activity's onActivityResult must reach this plugin for either flow to
 * finish.
 */
class OmniPlugin : GeneralPlugin() {

    /**
     * Returns true only when the function name is LOGIN.
     */
    override fun isSupported(functionName: String): Boolean {
        return functionName == PluginFunctionName.LOGIN.name
    }

    /**
     * 登录分发
     */
    override fun login(
        activity: Activity, loginParam: Map<String, Any>, callback: LoginCallback
    ) {
        // Translates GoogleApiCallback events one-to-one onto LoginCallback; only success needs
        // conversion, through getLoginDataMap.
        GoogleApi.getInstance().login(activity, object : GoogleApiCallback<GoogleUserInfo> {
            override fun onSuccess(result: GoogleUserInfo) {
                callback.onSuccess(result.getLoginDataMap())
            }

            override fun onError(e: Pair<Int, String>) {
                callback.onFailure(e)
            }

            override fun onCancel() {
                callback.onCancel()
            }
        })
    }

    /**
     * 登出分发
     */
    override fun logout(activity: Activity, callback: ResponseCallback) {
        GoogleApi.getInstance().logout(activity, callback)
    }

    override fun onActivityResult(
        activity: Activity, requestCode: Int, resultCode: Int, data: Intent?
    ) {
        // The activity argument is not used; only the request code, result code and intent are
        // forwarded.
        GoogleApi.getInstance().onActivityResult(requestCode, resultCode, data)
    }

    // 绑定账号
    override fun bindAccount(
        activity: Activity, bindParam: Map<String, Any>, callback: BindAccountCallback
    ) {
        // Binding uses the same sign-in flow as login. It differs only in the maps passed to the
        // callback on success.
        GoogleApi.getInstance().login(activity, object : GoogleApiCallback<GoogleUserInfo> {
            override fun onSuccess(result: GoogleUserInfo) {
                callback.onSuccess(result.getBindDataMap(), result.getLoginDataMap())
            }

            override fun onError(e: Pair<Int, String>) {
                callback.onFailure(e)
            }

            override fun onCancel() {
                callback.onCancel()
            }
        })
    }

}
