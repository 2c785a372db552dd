/*
 * Subscriber for network changes; both methods default to no-ops, so either may be implemented
 * alone.
 */
package com.velberia.shiyou.omnisdk.basic.network.service

interface NetworkStateCallback {
    fun onNetworkAvailable() {}
    fun onNetworkLost() {}
}
