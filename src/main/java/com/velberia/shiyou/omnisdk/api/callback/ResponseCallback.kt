/*
 * Reports success with no data, or failure as an Int-and-String pair.
 */
package com.velberia.shiyou.omnisdk.api.callback

interface ResponseCallback {
    fun onSuccess()
    fun onFailure(error: Pair<Int, String>)
}
