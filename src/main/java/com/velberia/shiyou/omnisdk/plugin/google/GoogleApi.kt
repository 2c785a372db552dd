/*
 * Runs Google sign-in and sign-out for the plugin through one process-wide instance. Login first
 * checks that Google APIs are available, then signs out, then starts a fresh GoogleLoginProcess
 * that launches the sign-in screen. The host must pass activity results to onActivityResult, which
 * hands them to the most recent process. Every client is built from the shared lazy sign-in
 * options.
 */
package com.velberia.shiyou.omnisdk.plugin.google

import android.app.Activity
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback

class GoogleApi private constructor() {

    private val TAG = "GoogleApi# "

    companion object {
        fun getInstance(): GoogleApi {
            return Holder.singletonInstance
        }
    }

    /**
     * The holder object is initialised on first access, so the singleton is created lazily and
     * only once.
     */
    private object Holder {
        val singletonInstance = GoogleApi()
    }

    /**
     * Holds the latest login process; it is replaced on each login, so a result is only delivered
     * to the newest caller.
     */
    private var mLoginProcess: GoogleLoginProcess? = null

    private fun isLoggedIn(activity: Activity): Boolean {
        return GoogleSignIn.getLastSignedInAccount(activity) != null
    }

    fun login(activity: Activity, callback: GoogleApiCallback<GoogleUserInfo>) {
        val googleSignInClient = GoogleSignIn.getClient(activity, mGoogleSignInOptions)

        GoogleApiAvailability.getInstance()
            .checkApiAvailability(googleSignInClient)
            .addOnCompleteListener(object :
                OnCompleteListener<Void>{
                override fun onComplete(task: Task<Void>) {
                    // If availability fails, the flow stops here with googleServicesNotAvailable
                    // and the sign-in screen is never launched.
                    if (task.isSuccessful) {
                        // Sign out first so that the account chooser is shown again
                        googleSignInClient.signOut()
                            .addOnCompleteListener(object : OnCompleteListener<Void>{
                                // This runs whether or not sign-out succeeded, so a failed
                                // sign-out still goes on to the login.
                                override fun onComplete(task: Task<Void>) {
                                    mLoginProcess = GoogleLoginProcess(activity)
                                    mLoginProcess?.execute(callback)
                                }
                            })

                    } else {
                        LogUtils.e(TAG, "GoogleSignIn is NOT available on the device")
                        callback.onError(ResponseCode.googleServicesNotAvailable)
                    }
                }
            })
    }


    /**
     * If no account is cached, there is nothing to sign out and success is reported at once. A
     * failed sign-out is reported as the pair (-1, "failed").
     */
    fun logout(activity: Activity, callback: ResponseCallback) {
        if (isLoggedIn(activity)) {
            GoogleSignIn.getClient(activity, mGoogleSignInOptions)
                .signOut()
                .addOnCompleteListener(object :
                    OnCompleteListener<Void>{
                    override fun onComplete(task: Task<Void>) {
                        if (task.isSuccessful) {
                            callback.onSuccess()
                            LogUtils.i(TAG, "sign out successfully")
                        } else {
                            callback.onFailure(Pair(-1, "failed"))
                        }
                    }
                })
        } else {
            callback.onSuccess()
        }
    }

    /**
     * If no login has started, mLoginProcess is null and the result is dropped.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        mLoginProcess?.onActivityResult(requestCode, resultCode, data)
    }
}
