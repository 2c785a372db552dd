/*
 * Carries out one Google sign-in: execute stores the callback and launches the sign-in activity
 * with a fixed request code. The matching onActivityResult reads the account from the result
 * intent and reports exactly one outcome. That outcome is success with the user info, cancel, or
 * an error whose Google status code is mapped to an SDK response pair. Each instance serves a
 * single login request.
 */
package com.velberia.shiyou.omnisdk.plugin.google

import android.app.Activity
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode

class GoogleLoginProcess(
    private val activity: Activity
) {
    private val tag = "GoogleLoginProcess# "

    /**
     * Only results carrying this request code are handled; any other code is ignored in
     * onActivityResult.
     */
    private val requestSignInCode = 2010

    /**
     * This is set by execute; onActivityResult must not reach a callback before execute has run,
     * or the unset property throws.
     */
    private lateinit var loginCallback: GoogleApiCallback<GoogleUserInfo>

    private fun callbackCancelled() {
        LogUtils.debugE(tag, "login cancelled")
        loginCallback.onCancel()
    }

    private fun callbackFailed(code: Int, errorMessage: String) {
        LogUtils.e(
            tag,
            "failed to login with google => [code = $code ,message = $errorMessage]"
        )

        // Maps Google sign-in status codes to SDK response codes
        val googleCode = when (code) {
            5 -> {
                LogUtils.e(tag, "当前账号无效")
                ResponseCode.invalidAccount
            }

            10 -> {
                LogUtils.e(tag, "请检测: 1.应用是否已经配置Google第三方登录? 2.包名和签名文件与Google后台的配置是否一致?")
                ResponseCode.wrongConfiguration
            }

            7 -> {
                LogUtils.e(tag, "Google网络异常")
                OmniResponseCode.networkError
            }

            12500 -> {
                LogUtils.e(tag, "请检测设备是否安装了Google服务框架")
                ResponseCode.googleServicesNotAvailable
            }

            else -> {
                OmniResponseCode.unknownError
            }
        }
        loginCallback.onError(googleCode)
    }

    private fun callbackSucceeded(userInfo: GoogleUserInfo) {
        LogUtils.debugI(tag, "login successfully : $userInfo")
        loginCallback.onSuccess(userInfo)
    }

    private fun login() {
        val googleSignInClient = GoogleSignIn.getClient(activity, mGoogleSignInOptions)
        activity.startActivityForResult(googleSignInClient.signInIntent, requestSignInCode)
    }

    private fun onAccountSignedInSuccessfully(signedInAccount: GoogleSignInAccount) {
        // Missing fields become empty strings, so GoogleUserInfo never holds nulls.
        val googleUserInfo = GoogleUserInfo(
            signedInAccount.id ?: "",
            signedInAccount.displayName ?: "",
            signedInAccount.idToken ?: ""
        )
        callbackSucceeded(googleUserInfo)
    }

    fun execute(callback: GoogleApiCallback<GoogleUserInfo>) {
        loginCallback = callback
        login()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestSignInCode != requestCode) {
            return
        }


        try {
            // getResult throws ApiException when the sign-in task failed, so cancel and error
            // handling happen in the catch block.
            val account =
                GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
            // A missing account or a blank id is treated as failure. It goes through the same code
            // mapping as status codes.
            if (null == account || account.id.isNullOrBlank()) {
                callbackFailed(OmniResponseCode.unknownError.first, OmniResponseCode.unknownError.second)
            } else {
                onAccountSignedInSuccessfully(account)
            }
        } catch (e: ApiException) {
            val statusCode = e.statusCode
            val statusCodeString = GoogleSignInStatusCodes.getStatusCodeString(statusCode)
            LogUtils.e(
                tag,
                "ApiException => [statusCode = $statusCode, message = $statusCodeString]"
            )
            // User cancellation is reported through onCancel rather than as an error. Every other
            // status goes to callbackFailed for mapping.
            if (GoogleSignInStatusCodes.SIGN_IN_CANCELLED == statusCode) {
                callbackCancelled()
            } else {
                callbackFailed(statusCode, statusCodeString)
            }
        }

    }

}
