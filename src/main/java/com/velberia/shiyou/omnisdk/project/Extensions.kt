/*
 * Helpers for building payment order requests, tracking order trades in a local database,
 * notifying the server, and parsing share parameters from loosely typed maps. Request maps are
 * filled through addParam, which drops null and empty-string values, so only set fields are sent.
 * insertTradeDao records a trade as OPEN. Later, workerNotifyDeliver finds DELIVERED trades that
 * have stored notify JSON, posts each one through notifyServerChannelPayed, and marks it COMPLETE
 * on success. Share parsing coerces values with anyToString and anyToInt and falls back to fixed
 * enum values when an index cannot be used.
 */
package com.velberia.shiyou.omnisdk.project

import android.app.Activity
import android.content.Context
import android.os.Build

import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.SharePreferenceUtils
import com.velberia.shiyou.omnisdk.basic.getDeviceId
import com.velberia.shiyou.omnisdk.basic.printDebugStackTrace
import com.velberia.shiyou.omnisdk.basic.toMap
import com.velberia.shiyou.omnisdk.basic.network.interceptor.RetryInterceptor
import com.velberia.shiyou.omnisdk.core.channel.ChannelManager
import com.velberia.shiyou.omnisdk.core.config.SDKInfo
import com.velberia.shiyou.omnisdk.core.db.orderTradeDao
import com.velberia.shiyou.omnisdk.core.db.updateTradeDao
import com.velberia.shiyou.omnisdk.core.entity.Order
import com.velberia.shiyou.omnisdk.core.entity.OrderStatus
import com.velberia.shiyou.omnisdk.core.entity.OrderTrade
import com.velberia.shiyou.omnisdk.core.entity.Product
import com.velberia.shiyou.omnisdk.core.entity.SGResult
import com.velberia.shiyou.omnisdk.core.entity.ShareImageType
import com.velberia.shiyou.omnisdk.core.entity.ShareParam
import com.velberia.shiyou.omnisdk.core.entity.ShareType
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.core.service.SDKApiService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Null values and empty strings are skipped, so an absent key means "unset". Other values are kept
 * as given, including 0, false and whitespace-only strings such as " ".
 */
fun MutableMap<String, Any>.addParam(name: String, value: Any?) {
    if (value == null) return
    if (value is String) {
        if (value.isEmpty()) return
        put(name, value)
    } else put(name, value)
}

/**
 * Any field whose source is null or empty is left out of the map by addParam. The map's callers
 * therefore cannot rely on every key being present.
 */
internal fun MutableMap<String, Any>.buildCreateOrderParams(
    context: Context, user: User, product: Product
) {
    addParam("device_id", SharePreferenceUtils.getDeviceId())
    addParam("client_plat", "android")
    addParam("phone_model", buildDeviceModel())
    addParam("uid", user.authUserId)
    addParam("cp_uid", user.cpUid)
    addParam("server_id", product.serverId)
    addParam("role_id", product.roleId)
    addParam("goods_id", product.productId)
    addParam("pay_description", product.productDesc)
    addParam("access_token", user.tokenId)
    addParam("notify_cp_url", product.gameCallbackUrl)
    addParam("cp_order_id", product.gameTradeNo)
    // The order type comes from the SDK configuration value "payChannelCode", not from the product
    // or the user.
    addParam("order_type", SDKInfo.getValue("payChannelCode"))
    addExtInfo()
}

internal fun MutableMap<String, Any>.addExtInfo() {
    // If no channel is registered, nothing is added. If the channel returns null or an empty
    // string, addParam also leaves the key out.
    ChannelManager.getInstance().channel?.run {
        addParam("channel_ext_info", getChannelPayExtInfo())
    }
}

/**
 * Joins model and OS release with a comma. For example, model "X1" and release "13" give "X1,13".
 */
internal fun buildDeviceModel(): String = "${Build.MODEL},${Build.VERSION.RELEASE}"

/**
 * Returns true when any one of the four fields is null or empty. gameCallbackUrl and gameTradeNo
 * are not checked here.
 */
internal fun isProductNotCorrect(product: Product): Boolean {
    if (product.productId.isNullOrEmpty()) return true
    if (product.productDesc.isNullOrEmpty()) return true
    if (product.serverId.isNullOrEmpty()) return true
    if (product.roleId.isNullOrEmpty()) return true
    return false
}

// A response code of 0 means the server accepted the notification
@Suppress("UNCHECKED_CAST")
suspend fun Map<String, Any?>.notifyServerChannelPayed(): Boolean = SDKApiService.notifyChannelPayed<SGResult<Any>>(
    filterValues { it != null } as Map<String, Any>,
    listOf(RetryInterceptor(3))
).also {
    // The response can be null. In that case `?.code` yields null, the comparison with 0 is false,
    // and the call reports failure.
    LogUtils.d("OrderPayManager", "response: $it")
}?.code == 0

/**
 * Null entries are removed before the map is cast. Success here means only that a response object
 * came back; its code is not checked.
 */
@Suppress("UNCHECKED_CAST")
suspend fun Map<String, Any?>.saveChannelOrderId(): Boolean = SDKApiService.saveChannelOrderId<SGResult<Any>>(
    filterValues { it != null } as Map<String, Any>
) != null

/**
 * The new trade starts as OPEN with step "create", the SKU type's ordinal, two empty string fields
 * and the current time in milliseconds.
 */
suspend fun Activity.insertTradeDao(order: Order, product: Product) = run {
    val ot = OrderTrade(
        order.orderId, OrderStatus.OPEN.name, "create", product.skuType.ordinal,
        "", "", System.currentTimeMillis()
    )
    LogUtils.debugD("OrderPayManager", "create order trade: $ot")
    orderTradeDao().insert(ot)
}

/**
 * Runs on the IO dispatcher. A null result from getAll means nothing is processed.
 */
suspend fun Context.workerNotifyDeliver(tag: String) = withContext(Dispatchers.IO) {
    orderTradeDao().getAll()?.filter {
        it.orderStatus == OrderStatus.DELIVERED.name
    }?.forEach {
        LogUtils.debugD(tag, "orderTrade: $it")
        // Trades without stored notify JSON are skipped. They stay DELIVERED.
        if (it.notifyJson.isNotEmpty()) {
            val handleResult = it.notifyJson.toMap()!!.notifyServerChannelPayed()
            LogUtils.i(tag, "workerNotifyDeliver handleResult: $handleResult")
            // Only a successful notification moves the trade to COMPLETE. Failed ones stay
            // DELIVERED and are picked up again on the next call.
            if (handleResult) updateTradeDao(
                it.orderId, OrderStatus.COMPLETE,
                ";workerNotifyDeliver-${OrderStatus.COMPLETE.name}"
            )
        }
    }
}

/**
 * The key defaults to "false". The value is true only when it reads "true", ignoring case.
 */
internal fun SDKInfo.isOpenCrashActivity(): Boolean = getValue("isOpenCrashActivity", "false").toBoolean()

private const val FIRST_INSTALLED = "firstInstalled"

/**
 * The value is stored as a string under FIRST_INSTALLED. It reads as an empty string until it has
 * been set.
 */
internal var SharePreferenceUtils.firstInstalled: String
    get() = getString(FIRST_INSTALLED, "")
    set(version) {
        putString(FIRST_INSTALLED, version)
    }

internal fun Map<String, Any?>.toPlatformAndShareParam(): Pair<String, ShareParam> {
    LogUtils.d("ParseShareParams", "$this")
    val platform = anyToString(get("platform"))
    // A missing or unparsable share_type becomes index 0 through anyToInt. Only an index outside
    // the enum range, such as 99 or -1, throws and falls back to LINK.
    val shareType = try {
        ShareType.values()[anyToInt(get("share_type"))]
    } catch (e: Exception) {
        e.printDebugStackTrace()
        ShareType.LINK
    }
    val title = anyToString(get("title"))
    val content = anyToString(get("content"))
    val url = anyToString(get("url"))
    // This uses the same index rule as share_type. An out-of-range image_type falls back to NO.
    val imageType = try {
        ShareImageType.values()[anyToInt(get("image_type"))]
    } catch (e: Exception) {
        e.printDebugStackTrace()
        ShareImageType.NO
    }
    val imageUri = anyToString(get("image_uri"))
    return platform to ShareParam(shareType, title, content, url, imageType, imageUri)
}

/**
 * A string that toMap cannot turn into a map becomes an empty map. The result then has an empty
 * platform, ShareType at index 0 and all other fields at their defaults.
 */
internal fun String.toPlatformAndShareParam(): Pair<String, ShareParam> =
    toMap().orEmpty().toPlatformAndShareParam()

fun anyToString(a: Any?, default: String = ""): String {
    if (a == null) return default
    return a.toString()
}

/**
 * Types not listed, such as Long, return the default. Double and Float values are truncated toward
 * zero, so 2.9 gives 2. A string like "2.5" fails to parse and also returns the default.
 */
fun anyToInt(a: Any?, default: Int = 0): Int {
    if (a == null) return default
    var result = default
    try {
        when (a) {
            is Int -> result = a
            is Double -> result = a.toInt()
            is Float -> result = a.toInt()
            is String -> result = a.toInt()
            is Boolean -> result = if (a) 1 else 0
        }
    } catch (e: Exception) {
        // A parse failure is logged and swallowed, so result still holds the default.
        e.printDebugStackTrace()
    }
    return result
}
