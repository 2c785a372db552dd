package com.velberia.shiyou.omnisdk.project.interfaces

import android.app.Activity
import android.content.Context
import com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback
import com.velberia.shiyou.omnisdk.project.callback.BindAccountCallback
import com.velberia.shiyou.omnisdk.project.callback.LoginCallback
import com.velberia.shiyou.omnisdk.project.callback.SwitchAccountCallback

/**
 * Account operations a project implements. Login, bind and switch take a free-form parameter map
 * and report through their own callback type, while logout uses the shared ResponseCallback.
 */
interface IAccount {

    /**
     * for internal communication
     */
    fun getAccountMode(context: Context): Int

    /**
     * Mode values are returned as plain Ints, and each operation has its own mode getter, so
     * login, bind and switch can be configured independently.
     */
    fun getBindAccountMode(context: Context): Int

    fun getSwitchAccountMode(context: Context): Int

    /**
     * 登陆
     *
     * @param act      activity
     * @param param       传递给sdk的参数
     * @param callback 登陆回调
     */
    fun login(act: Activity, param: Map<String, Any>, callback: LoginCallback)

    /**
     * 绑定平台账号
     * * @param act      activity
     * @param param       传递给sdk的参数
     * @param callback 回调
     */
    fun bindAccount(act: Activity, param: Map<String, Any>, callback: BindAccountCallback)

    /**
     * 切换平台账号
     * * @param act      activity
     * @param param 传递给sdk的参数
     * @param callback 回调
     */
    fun switchAccount(act: Activity, param: Map<String, Any>, callback: SwitchAccountCallback)

    /**
     * 登出
     *
     * @param act           activity
     * @param callback      登出回调
     */
    fun logout(act: Activity, callback: ResponseCallback)

    /**
     * 获得用户信息
     */
    fun getUserInfo(): String?
}
