/*
 * Reports a login as success, as cancel, or as failure with an Int-and-String pair.
 */
package com.velberia.shiyou.omnisdk.api.callback

interface LoginCallback {
    fun onSuccess()
    fun onFailure(error: Pair<Int, String>)
    fun onCancel()
}
