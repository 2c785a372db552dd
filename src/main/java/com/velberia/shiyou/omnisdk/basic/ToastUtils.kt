/*
 * Shows toasts for an Activity, Context or View target, with either a resource id or text and a
 * long or short duration. The public overloads funnel into four private showToast methods. The
 * Activity ones run the toast through runOnUiThread, and the Context ones, also used for Views,
 * post it to the main Looper.
 */
package com.velberia.shiyou.omnisdk.basic

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.Toast

object ToastUtils {
    private const val TAG = "ToastUtils# "


    //Activity 长土司
    fun showLong(activity: Activity, resId: Int) {
        // The overload is chosen by static type. An Activity argument takes the runOnUiThread
        // path, but a Context argument that is an Activity at runtime takes the Looper path.
        showToast(activity, resId, Toast.LENGTH_LONG)
    }

    //Activity 短土司
    fun showShort(activity: Activity, resId: Int) {
        showToast(activity, resId, Toast.LENGTH_SHORT)
    }

    //Activity 长土司
    fun showLong(activity: Activity, message: String) {
        showToast(activity, message, Toast.LENGTH_LONG)
    }

    //Activity 短土司
    fun showShort(activity: Activity, message: String) {
        showToast(activity, message, Toast.LENGTH_SHORT)
    }

    //Context 长土司
    fun showLong(context: Context, resId: Int) {
        showToast(context, resId, Toast.LENGTH_LONG)
    }

    //Context 短土司
    fun showShort(context: Context, resId: Int) {
        showToast(context, resId, Toast.LENGTH_SHORT)
    }

    //Context 长土司
    fun showLong(context: Context, message: String) {
        showToast(context, message, Toast.LENGTH_LONG)
    }

    //Context 短土司
    fun showShort(context: Context, message: String) {
        showToast(context, message, Toast.LENGTH_SHORT)
    }

    //View 长土司
    fun showLong(view: View, resId: Int) {
       // view.context is typed as Context, so every View overload takes the main-Looper path.
       showToast(view.context, resId, Toast.LENGTH_LONG)
    }

    //View 短土司
    fun showShort(view: View, resId: Int) {
       showToast(view.context, resId, Toast.LENGTH_SHORT)
    }

    //View 长土司
    fun showLong(view: View, message: String) {
       showToast(view.context, message, Toast.LENGTH_LONG)
    }

    //View 短土司
    fun showShort(view: View, message: String) {
        showToast(view.context, message, Toast.LENGTH_SHORT)
    }

    //土司吐出方法
    private fun showToast(activity: Activity, message: String, duration: Int) {
        // When ActivityUtils.checkNotNull rejects the target, the toast is dropped without any
        // log.
        if (!ActivityUtils.checkNotNull(activity)) return

        // Null or empty text is logged at debug level and dropped. The resId overloads make no
        // such check.
        if (TextUtils.isEmpty(message)) {
            LogUtils.debugD(TAG, "toast-message con't be null")
            return
        }

        // runOnUiThread shows the toast at once when already on the UI thread and queues it
        // otherwise.
        activity.runOnUiThread { Toast.makeText(activity, message, duration).show() }
    }

    //土司吐出方法
    private fun showToast(activity: Activity, resId: Int, duration: Int) {
        if (!ActivityUtils.checkNotNull(activity)) return

        activity.runOnUiThread { Toast.makeText(activity, resId, duration).show() }
    }

    //土司吐出方法
    private fun showToast(context: Context, message: String, duration: Int) {
        if (!ActivityUtils.checkNotNull(context)) return

        if (TextUtils.isEmpty(message)) {
            LogUtils.debugD(TAG, "toast-message con't be null")
            return
        }

        // The toast is posted to the main Looper, so these Context overloads work from any thread
        // and return right away.
        Handler(Looper.getMainLooper()).post { Toast.makeText(context, message, duration).show() }
    }

    //土司吐出方法
    private fun showToast(context: Context, resId: Int, duration: Int) {
        if (!ActivityUtils.checkNotNull(context)) return

        // A new Handler on the main Looper is made for each call, and none is stored.
        Handler(Looper.getMainLooper()).post { Toast.makeText(context, resId, duration).show() }
    }

}
