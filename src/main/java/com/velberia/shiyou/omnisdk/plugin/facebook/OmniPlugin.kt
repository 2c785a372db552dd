/*
 * Adapts the host's GeneralPlugin calls to the FacebookApi singleton. Each callback-based method
 * wraps the host callback in a FacebookApiCallback adapter, which converts the Facebook result
 * into the map or signal the host expects. Login and account binding run the same FacebookApi
 * login flow and differ only in what they report on success. Invite, social-info and friend-info
 * requests go through doAction, selected by a PendingAction value. onActivityResult forwards
 * results to FacebookApi so that flows it started can finish.
 */
package com.velberia.shiyou.omnisdk.plugin.facebook

import android.app.Activity
import android.content.Intent
import com.velberia.shiyou.omnisdk.basic.getValueFormJson
import com.velberia.shiyou.omnisdk.core.callback.inner.BindAccountCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.LoginCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.ResultCallback
import com.velberia.shiyou.omnisdk.core.config.PluginFunctionName
import com.velberia.shiyou.omnisdk.core.entity.ShareParam
import com.velberia.shiyou.omnisdk.core.plugin.GeneralPlugin

/**
 * Entry point of the FaceBook plugin
 */
class OmniPlugin : GeneralPlugin() {
    /**
     * Only the LOGIN and SHARE function names report true; any other name returns false.
     */
    override fun isSupported(functionName: String): Boolean =
            if (functionName == PluginFunctionName.LOGIN.name || functionName == PluginFunctionName.SHARE.name)
                true
            else false

    /**
     * On success the host receives only the login map, in which uid is the business token.
     */
    override fun login(activity: Activity, loginParam: Map<String, Any>, callback: LoginCallback) {
        val mCallback = object : FacebookApiCallback<FacebookUserInfo> {
            override fun onSuccess(result: FacebookUserInfo) {
                callback.onSuccess(result.getLoginDataMap())
            }

            override fun onError(error: Pair<Int, String>) {
                callback.onFailure(error)
            }

            override fun onCancel() {
                callback.onCancel()
            }
        }
        FacebookApi.getInstance().login(activity, mCallback)
    }


    /**
     * Runs the same Facebook login as login, then hands back both maps from one result, so
     * facebook_id and uid carry the same token.
     */
    override fun bindAccount(activity: Activity, bindParam: Map<String, Any>, callback: BindAccountCallback) {
        val mCallback = object : FacebookApiCallback<FacebookUserInfo> {
            override fun onSuccess(result: FacebookUserInfo) {
                callback.onSuccess(result.getBindDataMap(), result.getLoginDataMap())
            }

            override fun onError(error: Pair<Int, String>) {
                callback.onFailure(error)
            }

            override fun onCancel() {
                callback.onCancel()
            }
        }

        FacebookApi.getInstance().login(activity, mCallback)
    }


    /**
     * The Activity is not passed on; FacebookApi reports the logout outcome straight to the host
     * callback.
     */
    override fun logout(activity: Activity, callback: ResponseCallback) {
        FacebookApi.getInstance().logout(callback)
    }


    override fun share(activity: Activity, param: ShareParam, callback: ResponseCallback) {
        val mCallback = object : FacebookApiCallback<String> {
            // The result string is dropped; the host only learns that the share succeeded.
            override fun onSuccess(result: String) {
                callback.onSuccess()
            }

            override fun onError(error: Pair<Int, String>) {
                callback.onFailure(error)
            }

            // A cancelled share reaches the host as the failure pair (-1, "cancelled"), not as a
            // cancel signal.
            override fun onCancel() {
                callback.onFailure(Pair(-1, "cancelled"))
            }
        }
        FacebookApi.getInstance().share(activity, param, mCallback)
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        // The Activity is not passed; FacebookApi receives only the request code, result code and
        // data.
        FacebookApi.getInstance().onActivityResult( requestCode, resultCode, data)
    }


    override fun invite(activity: Activity, json: String, callback: ResultCallback) {
        // A message that is absent or not a string counts as empty; an empty message falls back to
        // channelName.
        var message = json.getValueFormJson("message") as? String ?: ""
        if (message.isEmpty()) {
            // Unlike the message lookup this is a hard cast, so a non-String channelName throws
            // ClassCastException.
            message = json.getValueFormJson("channelName") as String
        }
        // The resolved message goes to doAction as an extra argument alongside INVITE.
        FacebookApi.getInstance().doAction(activity, PendingAction.INVITE, callback, message)
    }

    override fun isMethodSupported(methodName: String): Boolean {
        // These three names match the doAction-based methods below; this check is separate from
        // isSupported.
        return methodName == "invite" || methodName == "getSocialInfo" || methodName == "getFriendInfo"
    }

    override fun getSocialInfo(activity: Activity, callback: ResultCallback) {
        // Social info and friend info differ only in the PendingAction they hand to doAction.
        FacebookApi.getInstance().doAction(activity, PendingAction.GET_SOCIAL, callback)
    }

    override fun getFriendInfo(activity: Activity, callback: ResultCallback) {
        FacebookApi.getInstance().doAction(activity, PendingAction.GET_FRIEND, callback)
    }
}
