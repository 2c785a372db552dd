package com.velberia.shiyou.omnisdk.project.callback

/**
 * 认证回调接口
 */
interface LoginCallback {

    /**
     * 认证成功
     */
    fun onSuccess()

    /**
     * 认证失败
     */
    fun onFailure(error: Pair<Int, String>)

    /**
     * 认证取消
     */
    fun onCancel()
}
