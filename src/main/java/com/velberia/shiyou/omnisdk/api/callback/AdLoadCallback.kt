/*
 * Receives the result of loading an ad, keyed by its ad id.
 */
package com.velberia.shiyou.omnisdk.api.callback

interface AdLoadCallback {

    fun onLoadSucceed(adId: String, adSource: String)

    fun onLoadFailed(adId: String, error: Pair<Int, String>)
}
