package com.velberia.shiyou.omnisdk.project.interfaces

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.ResultCallback
import com.velberia.shiyou.omnisdk.core.entity.ShareParam
import com.velberia.shiyou.omnisdk.project.callback.EmulatorCallback
import com.velberia.shiyou.omnisdk.project.callback.ExitCallback

/**
 * Platform actions beyond account and payment. Activity-bound calls take an Activity, and the
 * others accept any Context.
 */
interface IAction {

    /**
     * 点开社区一级页面
     *
     * @param activity activity
     */
    fun openUserCenter(activity: Context)

    /**
     * 退出对话框
     */
    fun onExit(activity: Activity, callback: ExitCallback, isGameCustom: Boolean = false)

    /**
     * 分享
     *
     * @param activity activity
     * @param key      分享平台
     * @param params   分享的参数
     * @param callback 回调
     */
    fun share(activity: Activity, key: String, params: ShareParam, callback: ResponseCallback)

    /**
     * 获取社交信息
     *
     * @param activity     activity
     * @param platformType 平台类型
     */
    fun getSocialInfo(activity: Activity, platformType: String, callback: ResultCallback)

    /**
     * 获取好友社交信息
     *
     * @param activity     activity
     * @param platformType 平台类型
     */
    fun getFriendInfo(activity: Activity, platformType: String, callback: ResultCallback)

    /**
     * 邀请好友
     *
     * @param activity     activity
     * @param platformType 平台类型
     */
    fun invite(activity: Activity, platformType: String, json: String, callback: ResultCallback)

    /**
     * 检查是否模拟器
     *
     * suspectNum 嫌疑函数个数
     * return true为模拟器，false不是模拟器
     * callback 结果回调
     *
     */
    fun checkIsEmulator(context: Context, callback: EmulatorCallback?, suspectNum: Int): Boolean

    /**
     * 上传崩溃信息
     *
     * @param context    context
     * @param crashParam 崩溃参数
     * @return 调用结果
     */
    fun uploadCrash(context: Context, crashParam: Map<String, Any>): Int

    /**
     * 打开网页
     *
     * @param intent intent
     */
    fun openBrowserActivity(context: Context, intent: Intent)

    /**
     * 弹去评分对话框
     *
     * @param context  context
     * @param callback 回调
     */
    fun showScoreDialog(context: Context, callback: ResponseCallback)

    /**
     * name: method name
     * return whether the method is supported
     */
    fun isMethodSupported(name: String): Boolean

    /**
     * input parameters of key-value pairs：
     * name:method name
     * param: input parameters
     */
    fun invokeMethod(name: String, vararg param: Any?)
}
