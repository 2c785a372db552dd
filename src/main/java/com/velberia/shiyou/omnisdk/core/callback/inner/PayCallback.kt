/*
 * Receives payment outcomes as pairs of code and message pairs. The flag defaults to false for
 * onSuccess and to true for onResponseBody.
 */
package com.velberia.shiyou.omnisdk.core.callback.inner

interface PayCallback {

    /**
     * 用户取消支付
     */
    fun onCancel()

    /**
     * 支付失败
     */
    fun onFailure(result: Pair<Pair<Int, String?>, Pair<Int, String?>>)

    /**
     * 支付成功
     */
    fun onSuccess(result: Pair<Pair<Int, String?>, Pair<Int, String?>>, flag: Boolean = false)

    /**
     * 后台支付返回
     */
    fun onResponseBody(body: Map<String, Any?>, result: Pair<Pair<Int, String?>, Pair<Int, String?>>, flag: Boolean = true)
}
