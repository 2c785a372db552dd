package com.velberia.shiyou.omnisdk.core.callback.inner

/**
 * The user is passed as a key-value map; errors are a code and message pair.
 */
interface LoginCallback {

    /**
     * 登录 成功
     */
    fun onSuccess(user: Map<String, Any>)

    /**
     * 登录 失败
     */
    fun onFailure(error: Pair<Int, String>)

    /**
     * 取消 登录
     */
    fun onCancel()
}
