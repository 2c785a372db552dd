/*
 * Declares miscellaneous actions: exit handling and a score dialog that answer through callbacks,
 * and opening a user center, which reports nothing.
 */
package com.velberia.shiyou.omnisdk.core.interfaces

import android.app.Activity
import android.content.Context
import com.velberia.shiyou.omnisdk.core.callback.inner.ExitCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback

interface IAction {

    // 退出
    fun onExit(activity: Activity, callback: ExitCallback)

    // 显示 评分提示框
    fun showScoreDialog(context: Context, callback: ResponseCallback)

    // 打开用户中心
    fun openUserCenter(context: Context)
}
