/*
 * Extension wrappers that route launches through ActivityUtils. An Activity receiver resolves to
 * the Activity overloads, which skip finishing activities and add no task flag. Any other Context
 * gets FLAG_ACTIVITY_NEW_TASK.
 */
package com.velberia.shiyou.omnisdk.basic

import android.app.Activity
import android.content.Context
import android.content.Intent

fun Activity.startSafeActivity(intent: Intent) {
    ActivityUtils.startActivity(this, intent)
}

fun Activity.startSafeActivityForResult(intent: Intent, requestCode: Int) {
    ActivityUtils.startActivityForResult(this, intent, requestCode)
}

fun Context.startSafeActivity(intent: Intent) {
    ActivityUtils.startActivity(this, intent)
}

/**
 * JvmName is needed because this function and the Activity extension above would otherwise share
 * one JVM signature.
 */
@JvmName("startSafeActivityOf")
fun startSafeActivity(activity: Activity, intent: Intent) {
    activity.startSafeActivity(intent)
}
