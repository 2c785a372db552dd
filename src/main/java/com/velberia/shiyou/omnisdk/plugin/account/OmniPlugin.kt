/*
 * Plugs the account module into the plugin host by forwarding lifecycle creation, login, logout,
 * account binding and switching to the AccountApi instance. Each forwarding method first calls the
 * superclass version, then hands the request to AccountApi. Except for logout, it wraps the host
 * callback in an AccountApiCallback that translates the outcome. The User returned on success is
 * not passed on; the host only receives empty maps, while error pairs and cancellation pass
 * through unchanged.
 */
package com.velberia.shiyou.omnisdk.plugin.account

import android.app.Activity
import android.os.Bundle
import com.velberia.shiyou.omnisdk.core.callback.inner.BindAccountCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.LoginCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.SwitchAccountCallback
import com.velberia.shiyou.omnisdk.core.config.PluginFunctionName
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.core.plugin.GeneralPlugin

class OmniPlugin : GeneralPlugin() {

    /**
     * No named method is advertised, so every methodName query is answered false.
     */
    override fun isMethodSupported(methodName: String): Boolean {
        return false
    }

    override fun isSupported(functionName: String): Boolean {
        // Only the LOGIN function name is reported as supported, even though logout, bind and
        // switch are overridden below.
        return functionName == PluginFunctionName.LOGIN.name
    }

    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        super.onCreate(activity, savedInstanceState)
        AccountApi.getInstance().onCreate(activity, savedInstanceState)
    }

    override fun login(activity: Activity, loginParam: Map<String, Any>, callback: LoginCallback) {
        super.login(activity, loginParam, callback)
        AccountApi.getInstance().login(activity, loginParam, object: AccountApiCallback<User> {
            override fun onSuccess(result: User) {
                callback.onSuccess(mapOf())
            }
            override fun onError(error: Pair<Int, String>) {
                callback.onFailure(error)
            }
            override fun onCancel() {
                callback.onCancel()
            }
        })
    }

    override fun logout(activity: Activity, callback: ResponseCallback) {
        super.logout(activity, callback)
        // Logout needs no translation, so the host's ResponseCallback goes straight to AccountApi.
        AccountApi.getInstance().logout(activity, callback)
    }

    override fun bindAccount(activity: Activity, bindParam: Map<String, Any>, callback: BindAccountCallback) {
        super.bindAccount(activity, bindParam, callback)
        AccountApi.getInstance().bindAccount(activity, bindParam, object: AccountApiCallback<User> {
            override fun onSuccess(result: User) {
                // Binding success reports two empty maps to the host.
                callback.onSuccess(mapOf(), mapOf())
            }
            override fun onError(error: Pair<Int, String>) {
                callback.onFailure(error)
            }
            override fun onCancel() {
                callback.onCancel()
            }
        })
    }

    override fun switchAccount(activity: Activity, switchParam: Map<String, Any>, callback: SwitchAccountCallback) {
        super.switchAccount(activity, switchParam, callback)
        AccountApi.getInstance().switchAccount(activity, switchParam, object: AccountApiCallback<User> {
            override fun onSuccess(result: User) {
                callback.onSuccess(mapOf())
            }
            override fun onError(error: Pair<Int, String>) {
                callback.onFailure(error)
            }
            override fun onCancel() {
                callback.onCancel()
            }
        })
    }

}
