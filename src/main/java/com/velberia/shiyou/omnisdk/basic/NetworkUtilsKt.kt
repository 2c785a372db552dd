/*
 * Extension shortcuts that let any Context ask NetworkUtils about overall, mobile-data or Wi-Fi
 * connectivity by passing itself along.
 */
package com.velberia.shiyou.omnisdk.basic

import android.content.Context

/**
 * @return true：网络可用  false：网络不可用
 */
fun Context.isConnected(): Boolean {
    return NetworkUtils.isConnected(this)
}

/**
 * @return true：网络可用  false：网络不可用
 */
fun Context.isPhoneDataConnected(): Boolean {
    return NetworkUtils.isPhoneDataConnected(this)
}

/**
 * @return true：网络可用  false：网络不可用
 */
fun Context.isWifiConnected(): Boolean {
    return NetworkUtils.isWifiConnected(this)
}
