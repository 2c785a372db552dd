/*
 * Lets the web page pick files by launching the system chooser through the hosting activity. The
 * pending WebView callback is kept in a field and answered later in onActivityResult, which the
 * activity must forward here. Only one request is pending at a time.
 */
package com.velberia.shiyou.omnisdk.project.web

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

import androidx.annotation.Keep

import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.printDebugStackTrace

open class WebChromeClientImpl(private val mActivity: Activity) : WebChromeClient() {

    private val tag = "WebChromeClientImpl# "
    /**
     * The WebView callback that is still waiting. Each callback is answered once and then cleared.
     */
    private var mFilePathCallback: ValueCallback<Array<Uri>>? = null
    private val fileChooseRequestCode = 2001

    /**
     * Results with any request code other than 2001 are ignored. parseResult turns the result into
     * a Uri array, or null when the user cancelled.
     */
    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtils.d(tag, "onActivityResult(...) called, requestCode = $requestCode , resultCode = $resultCode")
        if(requestCode == fileChooseRequestCode){
            mFilePathCallback?.let { vcb ->
                vcb.onReceiveValue(
                    WebChromeClient.FileChooserParams.parseResult(resultCode, data)
                )
                mFilePathCallback = null
            }
        }
    }

    @Keep
    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        LogUtils.d(tag, "onShowFileChooser(...) called")
        // A chooser that is still open is answered with null before it is replaced, so the older
        // request does not wait forever.
        mFilePathCallback?.onReceiveValue(null)
        mFilePathCallback = null
        mFilePathCallback = filePathCallback
        if (fileChooserParams != null) {
            try {
                val intent = fileChooserParams.createIntent()
                mActivity.startActivityForResult(intent, fileChooseRequestCode)
                LogUtils.d(tag, "picking file...")
                // Returning true tells the WebView that the callback will be answered later.
                return true
            } catch (e: Exception) {
                LogUtils.e(tag, "e = ${e.localizedMessage}")
                e.printDebugStackTrace()
                mFilePathCallback = null
            }
        }
        // Reached when no params were given or launching failed. The default handler returns
        // false.
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
    }
}
