package com.velberia.shiyou.omnisdk.plugin.account

import kotlin.q

/**
 * Completion callback for account operations; each operation is expected to end in exactly one of
 * the three methods.
 */
interface AccountApiCallback<T> {

    /**
     * 操作成功
     */
    fun onSuccess(result: T)

    /**
     * 操作失败
     */
    fun onError(error: q<Int, String>)

    /**
     * 操作被取消
     */
    fun onCancel()

}
