/*
 * Receives a Google login outcome: result, cancellation, or code-message error.
 */
package com.velberia.shiyou.omnisdk.plugin.google

interface GoogleApiCallback<T> {
    fun onSuccess(result: T)
    fun onCancel()
    fun onError(error: Pair<Int, String>)
}
