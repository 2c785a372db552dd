/*
 * Contract for objects that receive the host Activity's callbacks, each with the activity passed
 * in.
 */
package com.velberia.shiyou.omnisdk.core.interfaces

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent

/**
 * Hooks forwarded from the host Activity's callbacks.
 */
interface IActivityLifeCycle {

    fun onCreate(activity: Activity, savedInstanceState: Bundle?)

    fun onStart(activity: Activity)

    fun onRestart(activity: Activity)

    fun onResume(activity: Activity)

    fun onPause(activity: Activity)

    fun onStop(activity: Activity)

    fun onDestroy(activity: Activity)

    fun onBackPressed(activity: Activity)

    fun onConfigurationChanged(activity: Activity, newConfig: Configuration)

    /**
     * data is null when the finished activity sent no result Intent.
     */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?)

    /**
     * Anything written to outState comes back in onRestoreInstanceState and in onCreate's
     * savedInstanceState.
     */
    fun onSaveInstanceState(activity: Activity, outState: Bundle)

    fun onRestoreInstanceState(activity: Activity, savedInstanceState: Bundle)

    fun onNewIntent(activity: Activity, intent: Intent?)

    /**
     * grantResults[i] is the result for permissions[i]; both may be empty when the request was
     * cancelled.
     */
    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray)

    fun onKeyDown(activity: Activity, keyCode: Int, event: KeyEvent?): Boolean
}
