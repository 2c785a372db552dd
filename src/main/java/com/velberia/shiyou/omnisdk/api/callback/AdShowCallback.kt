/*
 * Receives events for showing an ad: display success or failure, closing, clicks, leaving the
 * activity, and rewards with a reward type string.
 */
package com.velberia.shiyou.omnisdk.api.callback

interface AdShowCallback {
    fun onShownSucceed(adId: String, adSource: String)
    fun onShowFailed(adId: String, error: Pair<Int, String>)
    fun onClosed(adId: String, adSource: String)
    fun onClicked(adId: String, adSource: String)
    fun onLeaveActivity(adId: String, adSource: String)
    fun onHaveRewarded(adId: String, adSource: String, type: String)
}
