/*
 * Bridges a web page to the hosting BrowserActivity: the page calls these annotated methods, and
 * they either answer directly from SDK data or forward to the activity. All activity access goes
 * through mActivity, which yields null once the activity is collected or finishing, so each call
 * then does nothing or returns a fallback value. Calls that touch the UI are posted to the main
 * thread. callNativeMethod records the library name in a shared static field before handing the
 * method name, signature and parameter to OmniWebJni.
 */
package com.velberia.shiyou.omnisdk.project.web

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.webkit.JavascriptInterface

import androidx.annotation.Keep

import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.NetworkUtils
import com.velberia.shiyou.omnisdk.basic.SharePreferenceUtils
import com.velberia.shiyou.omnisdk.basic.getDeviceId
import com.velberia.shiyou.omnisdk.basic.printDebugStackTrace
import com.velberia.shiyou.omnisdk.basic.toJson
import com.velberia.shiyou.omnisdk.core.config.SDKInfo
import com.velberia.shiyou.omnisdk.project.interfaces.IJS
import com.velberia.shiyou.omnisdk.project.interfaces.IJSDeprecated
import com.velberia.shiyou.omnisdk.project.ui.BrowserActivity

import java.lang.ref.WeakReference

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import org.json.JSONObject

@Keep
class JSImpl(activity: BrowserActivity) : IJS, IJSDeprecated {

    companion object {
        const val JS_INTERFACE_NAME = "syAndroid"
        /**
         * Exposed as a plain static field. callNativeMethod overwrites it on every call, so all
         * instances and concurrent calls share the last value written.
         */
        @JvmField
        var JNI_SO_NAME = ""
        private const val tag = "JSImpl# "
    }

    /**
     * A weak reference, so holding this bridge does not keep the activity from being collected.
     */
    private val mActivityReference = WeakReference(activity)

    /**
     * Null when the reference is cleared or the activity is finishing, so callers below never
     * reach a closing activity.
     */
    private val mActivity: BrowserActivity?
        get() {
            return if (mActivityReference.get() != null && !mActivityReference.get()!!.isFinishing)
                mActivityReference.get()
            else
                null
        }

    /**
     * Passes the call through to OmniWebJni and returns its string. Both Exception and Error are
     * caught and logged, so the page gets "" instead of a crash when the native call fails.
     */
    @JavascriptInterface
    override fun callNativeMethod(
        libraryName: String,
        methodName: String,
        methodSignature: String,
        methodParam: String
    ): String {
        LogUtils.d(
            tag,
            "callNativeMethod(...) called, [ $libraryName , $methodName , $methodSignature , $methodParam ]"
        )
        var result = ""
        // Set before the call so the library name is already in place when OmniWebJni.call runs.
        JNI_SO_NAME = libraryName
        try {
            result = OmniWebJni.call(methodName, methodSignature, methodParam)
        } catch (e: Exception) {
            LogUtils.e(tag, "exception : ${e.localizedMessage}")
            e.printDebugStackTrace()
        } catch (e: Error) {
            LogUtils.e(tag, "error : ${e.localizedMessage}")
            e.printDebugStackTrace()
        }
        return result
    }

    @JavascriptInterface
    override fun webClose() {
        closeWeb()
    }

    @JavascriptInterface
    override fun closeWeb() {
        LogUtils.d(tag, "closeWeb() called")
        mActivity?.closeWeb()
    }

    @JavascriptInterface
    override fun getChannelParams(): String {
        LogUtils.d(tag, "getChannelParams() called")
        // Yields a JSON object with the keys OmniAppId and OmniChannelId. getSGAppInfo returns
        // this same value.
        return mapOf(
            "OmniAppId" to SDKInfo.omniAppId,
            "OmniChannelId" to SDKInfo.omniChannelId
        ).toJson()
    }

    @JavascriptInterface
    override fun getConnectedNetworkType(): Int {
        LogUtils.d(tag, "getActiveNetworkType() called")
        // Falls back to 0 when no usable activity is left.
        return mActivity?.let {
            NetworkUtils.getConnectedNetworkType(it.applicationContext)
        } ?: 0
    }

    @JavascriptInterface
    override fun getCpCustomParams(): String {
        return getCpParams()
    }

    @JavascriptInterface
    override fun getCpParams(): String {
        LogUtils.d(tag, "getCpParams() called")
        // Returns "" when the activity is gone or has no parameters. getCpCustomParams returns the
        // same value.
        return mActivity?.getCpParams() ?: ""
    }

    @JavascriptInterface
    override fun getDeviceInfo(): String {
        LogUtils.d(tag, "getDeviceInfo() called")
        return mapOf("deviceId" to SharePreferenceUtils.getDeviceId()).toJson()
    }

    @JavascriptInterface
    override fun getSGAppInfo(): String {
        return getChannelParams()
    }

    @JavascriptInterface
    override fun goBack() {
        LogUtils.d(tag, "goBack() called")
        mActivity?.goBack()
    }

    @JavascriptInterface
    override fun goForward() {
        LogUtils.d(tag, "goForward() called")
        mActivity?.goForward()
    }

    @JavascriptInterface
    override fun refresh() {
        LogUtils.d(tag, "refresh() called")
        mActivity?.refresh()
    }

    @JavascriptInterface
    override fun setOrientation(orientation: Int) {
        LogUtils.d(tag, "setOrientation(...) called, orientation : $orientation")
        // Bridge methods run off the main thread, so the orientation change is posted to it.
        // mActivity is read only when the posted block runs.
        MainScope().launch {
            mActivity?.setOrientation(orientation)
        }
    }

    @JavascriptInterface
    override fun share(shareParams: String): Boolean {
        MainScope().launch {
            LogUtils.d(tag, "share(...) called, shareParams : $shareParams")
            mActivity?.share(shareParams)
        }
        // Always true, and returned before the posted share block has run, so it does not report
        // whether sharing worked.
        return true
    }

    @JavascriptInterface
    override fun startActivity(strJson: String) {
        LogUtils.d(tag, "startActivity(...) called, strJson : $strJson")
        mActivity?.let {
            try {
                // Expects JSON such as {"intent": "<uri>"}. A missing key or a bad URI throws, and
                // the catch below only logs it.
                val json = JSONObject(strJson)
                val uri = json.getString("intent")
                val intent = Intent.parseUri(uri, 0)
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                // Clearing component and selector means the target is resolved from action, data
                // and categories, not from a class named in the URI.
                intent.component = null
                intent.selector = null
                // Removes the four URI-grant flags and keeps every other flag. For example, an
                // intent carrying FLAG_GRANT_READ_URI_PERMISSION together with
                // FLAG_ACTIVITY_CLEAR_TOP keeps only CLEAR_TOP.
                intent.flags = intent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                        Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                        Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
                // Starts the target in a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                it.startActivity(intent)
            } catch (e: Throwable) {
                LogUtils.i(tag, "startActivity failed: ${e.message}")
            }
        }
    }

    @JavascriptInterface
    override fun toCopy(content: String): Boolean {
        LogUtils.d(tag, "toCopy() called, content : $content")
        var result = false
        mActivity?.let {
            try {
                // 准备复制用的管理器
                val clipboard = it.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // 准备存储ClipDate的实例clipData
                val clipData = ClipData.newPlainText("omni-copy", content)
                // 传递clipData给clipboardManager
                clipboard.setPrimaryClip(clipData)
                // True only when setPrimaryClip returned without throwing. It stays false when no
                // activity is left.
                result = true
            } catch (e: Exception) {
                e.printDebugStackTrace()
            }
        }
        return result
    }
}
