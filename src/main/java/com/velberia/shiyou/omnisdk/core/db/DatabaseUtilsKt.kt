/*
 * Helper functions that reach the Room database through the SDKDatabase singleton. The top-level
 * DAO getters have Context-extension twins for Kotlin callers. Order updates run fire-and-forget
 * on the IO dispatcher as a read-then-write of a single row. getUser suspends on IO and returns
 * the latest logged-in user, or null on any failure.
 */
@file:JvmName("DatabaseUtilsKt")

package com.velberia.shiyou.omnisdk.core.db

import android.content.Context
import com.velberia.shiyou.omnisdk.basic.ApplicationCache
import com.velberia.shiyou.omnisdk.basic.printDebugStackTrace
import com.velberia.shiyou.omnisdk.core.db.dao.OrderTradeDao
import com.velberia.shiyou.omnisdk.core.db.dao.PayTradeDao
import com.velberia.shiyou.omnisdk.core.entity.OrderStatus
import com.velberia.shiyou.omnisdk.core.entity.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Each call goes through getInstance, so repeated calls share one database object.
 */
fun sdkDatabase(context: Context): SDKDatabase {
    return SDKDatabase.getInstance(context)
}

fun orderTradeDao(context: Context): OrderTradeDao {
    val sdkDatabase = sdkDatabase(context)
    return sdkDatabase.orderTradeDao()
}

fun payTradeDao(context: Context): PayTradeDao {
    val sdkDatabase = sdkDatabase(context)
    return sdkDatabase.payTradeDao()
}

/**
 * The extension compiles to a static method taking a Context, like orderTradeDao(Context) above,
 * so it needs its own JVM name to avoid a clash.
 */
@JvmName("orderTradeDaoOf")
fun Context.orderTradeDao(): OrderTradeDao = orderTradeDao(this)

@JvmName("payTradeDaoOf")
fun Context.payTradeDao(): PayTradeDao = payTradeDao(this)

@JvmName("updateTradeDaoOf")
fun Context.updateTradeDao(
    orderId: String,
    orderStatus: OrderStatus,
    orderEvent: String,
    payerOrderId: String = "",
    notifyJson: String = "",
): Job = updateTradeDao(this, orderId, orderStatus, orderEvent, payerOrderId, notifyJson)

// 异步更新订单记录
fun updateTradeDao(
    context: Context,
    orderId: String,
    orderStatus: OrderStatus,
    orderEvent: String,
    payerOrderId: String = "",
    notifyJson: String = "",
): Job {
    // A new, unparented scope is made for each call, so the returned Job is the only handle for
    // joining or cancelling the work.
    val scope = CoroutineScope(Dispatchers.IO)
    return scope.launch {
        try {
            val tradeDao = orderTradeDao(context)
            // If no row exists for orderId, nothing is written.
            tradeDao.getTrade(orderId)?.let { trade ->
                val newStatus = orderStatus.name
                // Events accumulate with a ";" separator; an existing "a" plus "b" becomes "a;b".
                val updatedEvents = trade.orderEvent + ";" + orderEvent

                trade.apply {
                    this.orderStatus = newStatus
                    this.orderEvent = updatedEvents
                    // Empty strings, which are the defaults, leave the stored notifyJson and
                    // payerOrderId unchanged.
                    if (notifyJson.isNotEmpty()) {
                        this.notifyJson = notifyJson
                    }
                    if (payerOrderId.isNotEmpty()) {
                        this.payerOrderId = payerOrderId
                    }
                }.also { updatedTrade ->
                    tradeDao.update(updatedTrade)
                }
            }
        } catch (e: Exception) {
            // Failures are only logged, so the Job still completes normally and callers are not
            // told of them.
            e.printDebugStackTrace()
        } catch (e: Error) {
            e.printDebugStackTrace()
        }
    }
}

// 专用方法：支付成功订单状态更新
fun paySuccessUpdateOrderStatus(
    context: Context,
    orderId: String,
    notifyJson: String,
): Job {
    // The event text already starts with ";", and updateTradeDao adds another, so an existing "x"
    // becomes "x;;DELIVERED".
    return updateTradeDao(
        context,
        orderId,
        OrderStatus.DELIVERED,
        ";" + OrderStatus.DELIVERED.name,
        notifyJson = notifyJson
    )
}


/**
 * When no context is passed, the default argument takes the application context from
 * ApplicationCache.
 */
suspend fun getUser(context: Context = ApplicationCache.getInstance().applicationContext): User? {
    return withContext(Dispatchers.IO) {
        try {
            val sdkDatabase = sdkDatabase(context)
            val userDao = sdkDatabase.userDao()
            userDao.getLatestLoggedInUser()
        } catch (e: Exception) {
            e.printDebugStackTrace()
            null
        } catch (e: Error) {
            e.printDebugStackTrace()
            null
        }
    }

}
