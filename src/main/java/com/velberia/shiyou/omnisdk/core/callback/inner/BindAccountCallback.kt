package com.velberia.shiyou.omnisdk.core.callback.inner

/**
 * Both accounts are passed as key-value maps; errors are a code and message pair.
 */
interface BindAccountCallback {

    /**
     * 绑定成功回调
     * @param bindUser  被绑定账号
     * @param loginUser 当前登录账号
     */
    fun onSuccess(bindUser: Map<String, Any>, loginUser: Map<String, Any>)

    fun onFailure(error: Pair<Int, String>)

    fun onCancel()
}
