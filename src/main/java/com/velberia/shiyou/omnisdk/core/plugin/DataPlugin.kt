/*
 * Gives plugins that also implement IDataMonitor a base class whose lifecycle, account, payment,
 * share, social and support-query overrides do nothing or return false, so a concrete subclass
 * overrides only the hooks it actually uses. PluginManager.load adds each loaded instance of this
 * class to its dataPlugins list, which keeps them apart from GeneralPlugin instances. A class
 * can't extend both this and GeneralPlugin, so a plugin lands in one list or the other, never
 * both.
 */
package com.velberia.shiyou.omnisdk.core.plugin

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent

import com.velberia.shiyou.omnisdk.core.callback.inner.BindAccountCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.LoginCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.PayCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.ResultCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.SwitchAccountCallback
import com.velberia.shiyou.omnisdk.core.entity.Order
import com.velberia.shiyou.omnisdk.core.entity.Product
import com.velberia.shiyou.omnisdk.core.entity.ShareParam
import com.velberia.shiyou.omnisdk.core.interfaces.IDataMonitor

abstract class DataPlugin : Plugin(), IDataMonitor {
    override fun onApplicationAttachBaseContext(base: Context?) {

    }

    override fun onApplicationCreate(application: Application) {

    }

    override fun onApplicationTerminate() {

    }

    override fun onApplicationTrimMemory() {

    }

    override fun onApplicationLowMemory() {

    }

    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onStart(activity: Activity) {

    }

    override fun onRestart(activity: Activity) {

    }

    override fun onResume(activity: Activity) {

    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun onNewIntent(activity: Activity, intent: Intent?) {

    }

    override fun onSaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onRestoreInstanceState(activity: Activity, savedInstanceState: Bundle) {

    }

    override fun onPause(activity: Activity) {

    }

    override fun onStop(activity: Activity) {

    }

    override fun onDestroy(activity: Activity) {

    }

    override fun onConfigurationChanged(activity: Activity, newConfig: Configuration) {

    }

    override fun onBackPressed(activity: Activity) {

    }

    /**
     * Returns false so that, by the Android onKeyDown convention, the key counts as not consumed
     * by this plugin unless a subclass says otherwise.
     */
    override fun onKeyDown(activity: Activity, keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    override fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {

    }

    /**
     * These account, payment, share and social bodies never invoke their callback, so a caller
     * that waits on one gets no answer unless the subclass overrides the method.
     */
    override fun bindAccount(activity: Activity, bindParam: Map<String, Any>, callback: BindAccountCallback) {

    }

    override fun login(activity: Activity, loginParam: Map<String, Any>, callback: LoginCallback) {

    }

    override fun switchAccount(activity: Activity, switchParam: Map<String, Any>, callback: SwitchAccountCallback) {

    }

    override fun logout(activity: Activity, callback: ResponseCallback) {

    }

    override fun pay(activity: Activity, product: Product, order: Order, callback: PayCallback) {

    }

    override fun payApi(context: Context, callback: PayCallback) {

    }

    override fun share(activity: Activity, param: ShareParam, callback: ResponseCallback) {

    }

    override fun invite(activity: Activity, json: String, callback: ResultCallback) {

    }

    override fun getFriendInfo(activity: Activity, callback: ResultCallback) {

    }

    override fun getSocialInfo(activity: Activity, callback: ResultCallback) {

    }

    /**
     * Reports every function name as unsupported, so a subclass must override this to advertise
     * any feature it implements.
     */
    override fun isSupported(functionName: String): Boolean {
        return false;
    }

    /**
     * Like isSupported, this default answers false for any method name until a subclass overrides
     * it.
     */
    override fun isMethodSupported(methodName: String): Boolean {
        return false

    }
}
