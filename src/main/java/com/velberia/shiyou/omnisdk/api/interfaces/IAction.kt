/*
 * Declares general channel actions: opening the user center, handling exit, reading channel
 * identifiers, emulator checks, crash upload and opening a web page. Some of these answer through
 * a callback and others through a return value.
 */
package com.velberia.shiyou.omnisdk.api.interfaces

import android.app.Activity
import android.content.Context
import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import com.velberia.shiyou.omnisdk.api.callback.EmulatorCallback
import com.velberia.shiyou.omnisdk.api.callback.ExitCallback
import com.velberia.shiyou.omnisdk.api.callback.ResponseCallback

interface IAction {

    //打开用户中心
    @AnyThread
    fun openUserCenter(context: Context)

    /**
     * gameCustom defaults to false, so callers may leave it out.
     */
    @MainThread
    fun onExit(activity: Activity, callback: ExitCallback, gameCustom: Boolean = false)

    /**
     * This nullable result contrasts with the three identifier getters below, which return
     * non-null strings.
     */
    fun getCpsName(context: Context): String?
    fun getChannelId(): String
    fun getChannelName(): String
    fun getAppId(): String
    /**
     * The outcome is delivered only through the ResponseCallback, with no return value.
     */
    fun showScoreDialog(context: Context, callback: ResponseCallback)

    /**
     * 检测是否模拟器
     */
    @AnyThread
    fun checkIsEmulator(context: Context, callback: EmulatorCallback?, suspectNum: Int): Boolean

    /**
     * The crash parameters go in as an untyped map, and the result comes back as an Int.
     */
    fun uploadCrash(context: Context,params:Map<String,Any>) : Int

    /**
     * 打开H5网页
     * @param url h5 地址
     * @param jsonParams 打开参数 json格式
     */
    fun openBrowserActivity(context: Context, url: String, jsonParams: String)

}
