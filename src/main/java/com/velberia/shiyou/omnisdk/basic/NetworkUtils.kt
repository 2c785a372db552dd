/*
 * Classifies device connectivity using ConnectivityManager and TelephonyManager, both fetched from
 * the Context on every call, with no state kept between calls. getConnectedNetworkType first asks
 * isConnected, then tests Wi-Fi before mobile data; each check turns a failed context check, a
 * missing service or any Exception into false. When PlatformUtils.is23OrHigher is true the checks
 * use activeNetwork and NetworkCapabilities, otherwise the older NetworkInfo calls.
 */
package com.velberia.shiyou.omnisdk.basic

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager

object NetworkUtils {
    private const val TAG = "NetworkUtils# "

    /**
     * 当前网络类型：0：无网络，1：WiFi网络，2：2G/3G/4G移动网络，3：其它(网络不可知)
     */
    fun getConnectedNetworkType(context: Context): Int {
        // Wi-Fi is tested first, so when Wi-Fi and mobile data both count as connected the result
        // is 1; 3 means connected while neither check matched.
        return if (isConnected(context)) {
            when {
                isWifiConnected(context) -> 1
                isPhoneDataConnected(context) -> 2
                else -> 3
            }
        } else {
            0 // 无网络
        }
    }

    // 判断网络通用是否已连接
    fun isConnected(context: Context): Boolean {
        if (!ActivityUtils.checkNotNull(context)) {
            return false
        }

        try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            if (cm != null) {
                if (PlatformUtils.is23OrHigher()) {
                    // A missing default network means not connected; otherwise it counts only if
                    // it also appears in allNetworks.
                    val net = cm.activeNetwork ?: return false
                    val allNetworks: Array<Network> = cm.allNetworks
                    return allNetworks.contains(net)
                } else {
                    val info = cm.activeNetworkInfo
                    return info != null && info.isConnected
                }
            }
        } catch (e: Exception) {
            LogUtils.debugD(TAG, "isConnected exception: $e")
        }

        return false
    }

    // 判断移动蜂窝数据网络是否已连接
    fun isPhoneDataConnected(context: Context): Boolean {
        if (!ActivityUtils.checkNotNull(context)) {
            return false
        }
        try {
            val mTelephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            if (mTelephonyManager != null) {
                val iDataState = mTelephonyManager.dataState
                LogUtils.debugD(TAG, "isPhoneDataConnected iDataState: $iDataState")
                // Any state other than DATA_DISCONNECTED, such as connecting or suspended, counts
                // as connected.
                return iDataState != TelephonyManager.DATA_DISCONNECTED
            }
        } catch (e: Exception) {
            LogUtils.debugD(TAG, "isPhoneDataConnected exception: $e")
        }
        return false
    }

    // 判断wifi网络是否已连接
    fun isWifiConnected(context: Context): Boolean {
        if (!ActivityUtils.checkNotNull(context)) {
            return false
        }

        try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            if (cm != null) {
                if (PlatformUtils.is23OrHigher()) {
                    val net = cm.activeNetwork
                    if (net != null) {
                        // 如果有网
                        LogUtils.debugD(TAG, "isWifiConnected activeNetwork: $net")
                        val capabilities = cm.getNetworkCapabilities(net)
                        if (capabilities != null) {
                            // Only the default network's transport is checked, so Wi-Fi that is up
                            // but not the default network yields false.
                            return true == capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        }
                    }
                } else {
                    // This path asks about the Wi-Fi network itself, whether or not it is the
                    // active one.
                    val info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                    if (info != null) {
                        // 如果有网
                        LogUtils.debugD(TAG, "isWifiConnected isConnected: ${info.isConnected}")
                        return info.isConnected
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.debugD(TAG, "isWifiConnected exception: $e")
        }

        return false
    }
}
