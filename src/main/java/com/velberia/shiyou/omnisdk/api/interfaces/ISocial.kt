/*
 * Declares social calls that each take an Activity and a platform string. Results come back
 * through callbacks rather than return values.
 */
package com.velberia.shiyou.omnisdk.api.interfaces

import android.app.Activity
import com.velberia.shiyou.omnisdk.api.callback.ResponseCallback
import com.velberia.shiyou.omnisdk.api.callback.ResultCallback
import com.velberia.shiyou.omnisdk.api.entity.ShareParam

interface ISocial {

    fun getFriendInfo(activity: Activity, platform: String, callback: ResultCallback)

    fun getSocialInfo(activity: Activity, platform: String, callback: ResultCallback)

    /**
     * Sharing reports only a response, while the other three calls deliver data through
     * ResultCallback.
     */
    fun share(activity: Activity, platform: String, param: ShareParam, callback: ResponseCallback)

    fun invite(activity: Activity, platform: String, json: String, callback: ResultCallback)
}
