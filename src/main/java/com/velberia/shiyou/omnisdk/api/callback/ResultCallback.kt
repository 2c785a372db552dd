/*
 * Reports success with a JSON string, or failure as an Int-and-String pair.
 */
package com.velberia.shiyou.omnisdk.api.callback

/**
 * @description:返回结果的回调
 */
interface ResultCallback {
    fun onSuccess(resultJson: String)
    fun onFailure(error: Pair<Int, String>)
}
