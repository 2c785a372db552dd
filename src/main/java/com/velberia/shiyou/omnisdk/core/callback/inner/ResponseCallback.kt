/*
 * Reports plain success, or failure as a code and message.
 */
package com.velberia.shiyou.omnisdk.core.callback.inner

interface ResponseCallback {
    fun onSuccess()
    fun onFailure(error: Pair<Int, String>)
}
