/*
 * Declares social calls. invite takes its request as a JSON string, and all three calls answer
 * through a ResultCallback.
 */
package com.velberia.shiyou.omnisdk.core.interfaces

import android.app.Activity
import com.velberia.shiyou.omnisdk.core.callback.inner.ResultCallback

interface ISocial {

    fun invite(activity: Activity, json: String, callback: ResultCallback)
    fun getSocialInfo(activity: Activity, callback: ResultCallback)
    fun getFriendInfo(activity: Activity, callback: ResultCallback)
}
