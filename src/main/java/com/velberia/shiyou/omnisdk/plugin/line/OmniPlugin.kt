/*
 * LINE plugin handling login, account binding and sharing. login stores the caller's callback in
 * mLoginCallback and starts LINE's login activity with REQUEST_CODE_LINE_SIGN_IN. The result
 * arrives later through onActivityResult, which reads the LINE result and answers that stored
 * callback. bindAccount reuses login with a wrapping callback that renames the token key. share
 * checks that LINE is installed before routing to the link or image helpers.
 */
package com.velberia.shiyou.omnisdk.plugin.line

import android.app.Activity
import android.content.Intent
import com.velberia.shiyou.omnisdk.basic.AppUtils
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.getString
import com.velberia.shiyou.omnisdk.basic.showLongToast
import com.velberia.shiyou.omnisdk.core.callback.inner.BindAccountCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.LoginCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode
import com.velberia.shiyou.omnisdk.core.config.PluginFunctionName
import com.velberia.shiyou.omnisdk.core.entity.ShareParam
import com.velberia.shiyou.omnisdk.core.entity.ShareType
import com.velberia.shiyou.omnisdk.core.plugin.GeneralPlugin
import com.linecorp.linesdk.LineApiResponseCode
import com.linecorp.linesdk.Scope
import com.linecorp.linesdk.auth.LineAuthenticationParams
import com.linecorp.linesdk.auth.LineLoginApi

/**
 * line 插件
 */
class OmniPlugin : GeneralPlugin() {

    /**
     * Holds only the latest login callback; a second login before the first result arrives
     * replaces it, and the result goes to the newer one.
     */
    private var mLoginCallback: LoginCallback? = null

    private val tag = "OmniPlugin# "

    override fun login(activity: Activity, loginParam: Map<String, Any>, callback: LoginCallback) {
        mLoginCallback = callback
        val appChannelId = PARAM_APP_CHANNEL_ID
        val builder = LineAuthenticationParams.Builder()
        builder.scopes(listOf(Scope.PROFILE))
        val intent = LineLoginApi.getLoginIntent(
            activity, appChannelId, builder.build()
        )
        // The outcome comes back only through onActivityResult with this request code.
        activity.startActivityForResult(intent, REQUEST_CODE_LINE_SIGN_IN)
    }

    override fun bindAccount(
        activity: Activity, bindParam: Map<String, Any>, callback: BindAccountCallback
    ) {
        // This wrapper becomes the stored login callback; it renames auth_token to authToken in
        // the first map and passes the raw login map as the second argument, using an empty string
        // when the token is missing.
        login(activity, bindParam, object : LoginCallback {
            override fun onSuccess(user: Map<String, Any>) {
                val authToken = user["auth_token"]?.toString() ?: ""
                callback.onSuccess(mapOf(Pair("authToken", authToken)), user)
            }

            override fun onCancel() {
                callback.onCancel()
            }

            override fun onFailure(responseCode: Pair<Int, String>) {
                callback.onFailure(responseCode)
            }
        })
    }

    override fun onActivityResult(
        activity: Activity, requestCode: Int, resultCode: Int, data: Intent?
    ) {
        // Other request codes are only logged, so they never touch mLoginCallback.
        if (requestCode == REQUEST_CODE_LINE_SIGN_IN) {
            val result = LineLoginApi.getLoginResultFromIntent(data)
            LogUtils.d(tag, "onActivityResult result:${result?.responseCode}-${result?.errorData?.message}")
            // result may be null; a null responseCode falls into the else branch and reports 400
            // with the text "null", because toString on a null receiver yields that string.
            when (result?.responseCode) {
                // 登录成功
                LineApiResponseCode.SUCCESS -> {
                    val accessToken = result.lineCredential?.accessToken?.tokenString
                    LogUtils.d(tag, "onActivityResult LINE Login SUCCESS accessToken:$accessToken")
                    // A SUCCESS response with a null or empty token is still reported as a 400
                    // failure carrying errorData's text.
                    if (accessToken?.isNotEmpty() == true) {
                        mLoginCallback?.onSuccess(mapOf(Pair("auth_token", accessToken)))
                    } else {
                        mLoginCallback?.onFailure(Pair(400, result.errorData.toString()))
                    }
                }
                // 取消
                LineApiResponseCode.CANCEL -> {
                    LogUtils.d(tag, "onActivityResult LINE Login Canceled by user.")
                    mLoginCallback?.onCancel()
                }
                // 授权失败
                else -> {
                    LogUtils.d(tag, "onActivityResult LINE Login FAILED! ${result?.errorData}")
                    mLoginCallback?.onFailure(Pair(400, result?.errorData.toString()))
                }
            }
        } else {
            LogUtils.i(tag, "onActivityResult Unsupported Request")
        }
    }

    override fun isSupported(functionName: String): Boolean {
        return functionName == PluginFunctionName.LOGIN.name || functionName == PluginFunctionName.SHARE.name
    }

    override fun isMethodSupported(methodName: String): Boolean {
        // No extra methods are exposed by name.
        return false
    }

    override fun share(activity: Activity, param: ShareParam, callback: ResponseCallback) {
        // Without the LINE app the user sees the localized line_share_install_tip toast, and the
        // callback gets shareFailed's code together with that same text.
        if (!AppUtils.checkAppInstalled(activity, LINE_PACKAGE_NAME)) {
            LogUtils.d(tag, "share Line App  not exist")
            val tip = getString("line_share_install_tip", activity)
            tip.showLongToast(activity)
            callback.onFailure(Pair(OmniResponseCode.shareFailed.first, tip))
            return
        }
        // LINK reports success right after starting the view intent; IMAGE leaves the callback to
        // shareImageToLine, which answers asynchronously; other types return without calling the
        // callback.
        when (param.type) {
            ShareType.LINK -> {
                shareLinkToLine(activity, param.link)
                callback.onSuccess()
            }
            ShareType.IMAGE -> {
                shareImageToLine(activity, param, callback)
            }
            else -> {}
        }
    }
}
