/*
 * Keeps one process-wide ConnectivityManager listener registered only while at least one
 * NetworkStateCallback is subscribed, and fans its events out to every subscriber. addCallback
 * registers the system listener when the first subscriber arrives. removeCallback unregisters it
 * once the list is empty. On API 24 and above, each default-network event re-checks the INTERNET
 * capability before notifying. Older devices use a NetworkRequest callback that maps available and
 * lost directly.
 */
package com.velberia.shiyou.omnisdk.basic.network.service

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.printDebugStackTrace
import java.util.concurrent.CopyOnWriteArrayList

// 当前存在两个NetworkCallback：
// 7.0以上使用registerDefaultNetworkCallback
// 7.0以下使用registerNetworkCallback
internal class NetworkManager private constructor(context: Context){
    companion object {
        private const val TAG = "NetworkManager# "

        @Volatile
        private var instance: NetworkManager? = null

        /**
         * Double-checked locking: the volatile field lets callers skip the lock once it is set.
         * The context passed on later calls is ignored.
         */
        fun getInstance(context: Context) =
            instance ?: synchronized(this) {
                instance ?: NetworkManager(context).also { instance = it }
            }
    }

    /**
     * Taken from the context of the first getInstance call.
     */
    private val cm: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * Copy-on-write, so the notify loops iterate a snapshot and don't throw if a subscriber is
     * added or removed while they run.
     */
    private val callbacks:MutableList<NetworkStateCallback> = CopyOnWriteArrayList()
    private var networkCallbackRegistered:Boolean = false
    // 7.0以下注册的回调，注销时需使用同一个实例
    private var lollipopCallback: ConnectivityManager.NetworkCallback? = null
    /**
     * Used only on API 24 and above. Every event, including onLost, is routed through
     * notifyNetworkState rather than taken at face value.
     */
    private val networkCallback: ConnectivityManager.NetworkCallback =
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                notifyNetworkState(network)
            }

            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities
            ) {
                super.onCapabilitiesChanged(network, networkCapabilities)
                notifyNetworkState(network)
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                notifyNetworkState(network)
            }
        }

    /**
     * A new callback is made for each registration. onCapabilitiesChanged is not overridden, so
     * only availability and loss reach subscribers.
     */
    private fun getLollipopCallback(): ConnectivityManager.NetworkCallback {
        return object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                LogUtils.debugD(TAG, "lollipopCallback onAvailable")
                for (cb in callbacks) {
                    cb.onNetworkAvailable()
                }
            }

            override fun onLost(network: Network) {
                LogUtils.debugD(TAG, "lollipopCallback onLost")
                for (cb in callbacks) {
                    cb.onNetworkLost()
                }
            }
        }
    }

    private fun notifyNetworkState(network: Network) {
        LogUtils.debugD(TAG, "notifyNetworkState network: $network")
        val capabilities = cm.getNetworkCapabilities(network)
        // A network counts as available only if it reports NET_CAPABILITY_INTERNET; null
        // capabilities count as lost. Example: a network without INTERNET capability calls
        // onNetworkLost on every subscriber.
        if (capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)?: false) {
            for (cb in callbacks) {
                cb.onNetworkAvailable()
            }
        } else {
            for (cb in callbacks) {
                cb.onNetworkLost()
            }
        }
    }

    private fun registerNetworkCallback() {
        LogUtils.debugD(TAG, "registerNetworkCallback")
        // Registers only if not already registered and someone is listening.
        if (!networkCallbackRegistered && callbacks.size > 0) {
            // Set before the registration call, so it stays true even if registration throws.
            networkCallbackRegistered = true
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // 负责处理默认网络变化
                    cm.registerDefaultNetworkCallback(networkCallback)
                    LogUtils.debugD(TAG, "registerNetworkCallback >=N")
                } else {
                    // 仅负责处理网络可用性
                    val builder = NetworkRequest.Builder()
                    val callback = getLollipopCallback()
                    lollipopCallback = callback
                    cm.registerNetworkCallback(builder.build(), callback)
                    LogUtils.debugD(TAG, "registerNetworkCallback <N")
                }
            } catch (ex: Exception) {
                ex.printDebugStackTrace()
            }
        }
    }

    private fun unregisterNetworkCallback() {
        LogUtils.debugD(TAG, "unregisterNetworkCallback")
        // Tears down only after the last subscriber is gone.
        if (networkCallbackRegistered && callbacks.size == 0) {
            networkCallbackRegistered = false
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    cm.unregisterNetworkCallback(networkCallback)
                    LogUtils.debugD(TAG, "unregisterNetworkCallback >=N")
                } else {
                    lollipopCallback?.let { cm.unregisterNetworkCallback(it) }
                    lollipopCallback = null
                    LogUtils.debugD(TAG, "unregisterNetworkCallback <N")
                }
            } catch (ex: Exception) {
                ex.printDebugStackTrace()
            }
        }
    }

    /**
     * Synchronized, so the contains/add check and the registration flag change can't interleave
     * with removeCallback.
     */
    @Synchronized
    fun addCallback(cb: NetworkStateCallback) {
        // Duplicates are ignored, so a subscriber is notified once per event.
        if (!callbacks.contains(cb)) {
            callbacks.add(cb)
            registerNetworkCallback()
        }
    }

    @Synchronized
    fun removeCallback(cb: NetworkStateCallback) {
        // Unregistering is attempted only if cb was actually in the list; removing an unknown
        // callback does nothing.
        if (callbacks.remove(cb)) {
            unregisterNetworkCallback()
        }
    }
}
