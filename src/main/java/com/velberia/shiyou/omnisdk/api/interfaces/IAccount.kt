/*
 * Declares the account operations a channel implementation supplies. Login, logout, switching and
 * binding each take the current Activity and report their outcome through a callback. User info
 * and the three mode queries return their values directly. The thread annotations mark which calls
 * belong on the main thread and which on a worker thread.
 */
package com.velberia.shiyou.omnisdk.api.interfaces

import android.app.Activity
import android.content.Context
import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.velberia.shiyou.omnisdk.api.callback.BindAccountCallback
import com.velberia.shiyou.omnisdk.api.callback.LoginCallback
import com.velberia.shiyou.omnisdk.api.callback.ResponseCallback
import com.velberia.shiyou.omnisdk.api.callback.SwitchAccountCallback

interface IAccount {

    /**
     * 获取用户信息
     */
    @AnyThread
    fun getUserInfo(): String?

    /**
     * 登录接口
     * @param activity 页面
     * @param loginParam 参数
     * @param callback 登录回调
     */
    @MainThread
    fun login(activity: Activity, loginParam: Map<String, Any>, callback: LoginCallback)

    /**
     * 登出
     */
    @MainThread
    fun logout(activity: Activity, callback: ResponseCallback)

    /**
     * Like login, this takes an untyped parameter map and answers through its own callback type.
     */
    @MainThread
    fun switchAccount(activity: Activity, switchParam: Map<String, Any>, callback: SwitchAccountCallback)

    /**
     * 绑定账号
     */
    @MainThread
    fun bindAccount(activity: Activity, bindParam: Map<String, Any>, callback: BindAccountCallback)

    /**
     * Returns a plain Int and is annotated for a worker thread, as are the two mode queries below.
     */
    @WorkerThread
    fun getAccountMode(context: Context): Int

    @WorkerThread
    fun getBindAccountMode(context: Context): Int

    @WorkerThread
    fun getSwitchAccountMode(context: Context): Int

}
