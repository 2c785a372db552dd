package com.velberia.shiyou.omnisdk.basic

import android.app.Activity
import android.content.Context
import android.view.View

/**
 * A String receiver goes to the String overloads, so empty text is logged and not shown.
 */
fun String.showLongToast(activity: Activity) {
    ToastUtils.showLong(activity, this)
}

fun String.showShortToast(activity: Activity) {
    ToastUtils.showShort(activity, this)
}

/**
 * Calls on a Context post the toast to the main Looper, as ToastUtils does.
 */
fun String.showLongToast(context: Context) {
    ToastUtils.showLong(context, this)
}

fun String.showShortToast(context: Context) {
    ToastUtils.showShort(context, this)
}

fun String.showLongToast(view: View) {
    ToastUtils.showLong(view, this)
}

fun String.showShortToast(view: View) {
    ToastUtils.showShort(view, this)
}
