/*
 * Starts activities through helpers that first check the Context or Activity, then launch inside a
 * try block. Any exception the launch throws is handed to LogUtils.debugThrowSecurityException.
 * When DEBUG_MODE is true, a null argument fails with IllegalArgumentException; otherwise the
 * launch is skipped.
 */
package com.velberia.shiyou.omnisdk.basic

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE

object ActivityUtils {
    private const val TAG = "ActivityUtils# "
    const val LOG_CONTEXT_NULL = "context can't be null."

    /**
     * With noDebug true the debug-mode require is skipped, so a null context just returns false.
     */
    fun checkNotNull(context: Context?, noDebug: Boolean = false): Boolean {
        if (noDebug.not() && DEBUG_MODE) {
            require(context != null) { "$TAG.checkNotNull: context can't be null" }
        }
        return context != null
    }

    fun checkNotNull(activity: Activity?): Boolean {
        if (DEBUG_MODE) {
            require(activity != null) { "$TAG.checkNotNull: activity can't be null" }
        }
        // True only for a non-null Activity that is not finishing, so launches from a finishing
        // Activity are skipped without notice.
        return activity?.isFinishing == false
    }

    fun startActivity(context: Context, intent: Intent) {
        if (checkNotNull(context).not()) {
            return
        }
        try {
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application context,
            // start an activity; it is added to the caller's Intent object.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            LogUtils.debugThrowSecurityException(TAG, e)
        }
    }

    fun startActivity(activity: Activity, intent: Intent) {
        if (checkNotNull(activity).not()) {
            return
        }
        try {
            // No task flag is added here, so the new activity starts from this Activity.
            activity.startActivity(intent)
        } catch (e: Exception) {
            LogUtils.debugThrowSecurityException(TAG, e)
        }
    }

    fun startActivityForResult(activity: Activity, intent: Intent, requestCode: Int) {
        if (checkNotNull(activity).not()) {
            return
        }
        try {
            activity.startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            LogUtils.debugThrowSecurityException(TAG, e)
        }
    }
}
