/*
 * Provides the website channel on top of Channel. It reports support only for the showScoreDialog
 * method and for the NO_LOGIN, NO_PAY and NO_SHARE function names. Every lifecycle hook is left
 * empty. The one real feature is a rating dialog, which turns the user's choice into a
 * ResponseCallback result. Callers query isMethodSupported or isSupported before they dispatch.
 */
package com.velberia.shiyou.omnisdk.channel.website

import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.velberia.shiyou.omnisdk.basic.AppUtils
import com.velberia.shiyou.omnisdk.basic.DialogUIUtils
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.getString
import com.velberia.shiyou.omnisdk.basic.printDebugStackTrace
import com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback
import com.velberia.shiyou.omnisdk.core.channel.Channel
import com.velberia.shiyou.omnisdk.core.config.ChannelFunctionName

class OmniChannel : Channel() {

    private val tag = "website_en Channel# "

    override fun isMethodSupported(methodName: String): Boolean {
        return "showScoreDialog" == methodName
    }

    /**
     * Compares against enum constant names, so the caller must pass the exact name string, e.g.
     * "NO_PAY"; any other string yields false.
     */
    override fun isSupported(functionName: String): Boolean {
        return functionName == ChannelFunctionName.NO_LOGIN.name
            || functionName == ChannelFunctionName.NO_PAY.name
            || functionName == ChannelFunctionName.NO_SHARE.name
    }

    override fun onApplicationCreate(application: Application) {
    }

    override fun onApplicationLowMemory() {
    }

    override fun onApplicationTrimMemory() {
    }

    override fun onApplicationTerminate() {
    }

    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onStart(activity: Activity) {
    }

    override fun onRestart(activity: Activity) {
    }

    override fun onResume(activity: Activity) {
    }

    override fun onPause(activity: Activity) {
    }

    override fun onStop(activity: Activity) {
    }

    override fun onDestroy(activity: Activity) {
    }

    override fun openUserCenter(context: Context) {
        // The base implementation does nothing, so the call only adds a debug log saying the
        // feature is unsupported.
        super.openUserCenter(context)
        LogUtils.debugD(tag, "website not support")
    }

    override fun showScoreDialog(context: Context, callback: ResponseCallback) {
        val format = getString("score_title", context)
        // The score_title resource is a format pattern that takes the app name as its single
        // argument.
        val title = String.format(format, AppUtils.getAppName(context))
        val items = arrayOf(
            getString("score_praise", context),
            getString("score_bad", context),
            getString("score_later", context)
        )
        DialogUIUtils.showItemsDialog(context, title, items, object : DialogInterface.OnClickListener{

            override fun onClick(di: DialogInterface?, i: Int) {
                // The index follows the items array order: 0 is praise, 1 is bad, 2 is later; any
                // other index triggers no callback.
                when (i) {
                    0 -> try {
                        val packageName = context.getPackageName()
                        LogUtils.debugI(tag, "packageName: $packageName")
                        val uri = Uri.parse("market://details?id=$packageName")
                        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                        // If no app handles the market link, ActivityNotFoundException skips
                        // onSuccess and the catch only logs, so the callback receives neither
                        // success nor failure.
                        context.startActivity(goToMarket)
                        callback.onSuccess()
                    } catch (e: ActivityNotFoundException) {
                        e.printDebugStackTrace()
                        LogUtils.debugI(tag, "没有安装应用市场")
                    }
                    // Each failure is a code and message pair: code 2 for a bad rating, code 1 for
                    // putting the prompt off.
                    1 -> callback.onFailure(2 to "no 5 stars")
                    2 -> callback.onFailure(1 to "user cancel")
                }
            }
        })
    }
}
