/*
 * Reports how an account operation ends: a typed result, an error code-and-message pair, or
 * cancellation.
 */
package com.velberia.shiyou.omnisdk.plugin.account


interface AccountApiCallback<T> {

    /**
     * 操作成功
     */
    fun onSuccess(result: T)

    /**
     * 操作失败
     */
    fun onError(error: Pair<Int, String>)

    /**
     * 操作被取消
     */
    fun onCancel()

}
