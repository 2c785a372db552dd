/*
 * Result contract for Facebook calls: a value, a code-and-message error, or a cancel.
 */
package com.velberia.shiyou.omnisdk.plugin.facebook

interface FacebookApiCallback<in T> {
    fun onSuccess(result: T)
    fun onError(error: Pair<Int, String>)
    fun onCancel()
}
