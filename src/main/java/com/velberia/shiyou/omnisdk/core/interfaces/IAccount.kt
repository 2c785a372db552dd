/*
 * Declares the account operations: login, logout, account switching and account binding. Each
 * takes the calling Activity and reports its outcome through a callback instead of returning a
 * value.
 */
package com.velberia.shiyou.omnisdk.core.interfaces

import android.app.Activity
import com.velberia.shiyou.omnisdk.core.callback.inner.BindAccountCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.LoginCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.SwitchAccountCallback

/**
 * Login, switch and bind take a string-keyed parameter map whose keys are left to each
 * implementation; logout takes no parameters.
 */
interface IAccount {

    // 登录
    fun login(
        activity: Activity,
        loginParam: Map<String, Any>,
        callback: LoginCallback
    )

    // 登出
    fun logout(
        activity: Activity,
        callback: ResponseCallback
    )
    // 切换账号
    fun switchAccount(
        activity: Activity,
        switchParam: Map<String, Any>,
        callback: SwitchAccountCallback
    )
    // 绑定账号
    fun bindAccount(
        activity: Activity,
        bindParam: Map<String, Any>,
        callback: BindAccountCallback
    )
}
