/*
 * Works like ResponseCallback, except that success delivers a JSON string.
 */
package com.velberia.shiyou.omnisdk.core.callback.inner

interface ResultCallback {
    fun onSuccess(resultJson: String)
    fun onFailure(error: Pair<Int, String>)
}
