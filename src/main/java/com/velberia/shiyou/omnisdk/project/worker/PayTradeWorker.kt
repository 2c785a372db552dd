/*
 * Runs as a WorkManager coroutine worker that retries pending payment notifications stored in the
 * local PayTrade table. For each row in NOTIFY status, it parses the saved notifyJson and passes
 * the resulting map to notifyServerChannelPayed. The row is deleted only when that call returns
 * true, so unconfirmed trades stay for a later run. workerNotifyDeliver is called afterwards,
 * whatever the per-trade results.
 */
package com.velberia.shiyou.omnisdk.project.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.toMap
import com.velberia.shiyou.omnisdk.core.db.payTradeDao
import com.velberia.shiyou.omnisdk.core.db.dao.PayTradeDao
import com.velberia.shiyou.omnisdk.core.entity.PayStatus
import com.velberia.shiyou.omnisdk.core.entity.PayTrade
import com.velberia.shiyou.omnisdk.project.notifyServerChannelPayed
import com.velberia.shiyou.omnisdk.project.workerNotifyDeliver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PayTradeWorker(private val context: Context, parameters: WorkerParameters) :
    CoroutineWorker(context, parameters) {

    private val tag = "PayTradeWorker# "
    override suspend fun doWork(): Result {
        LogUtils.debugI(tag, "doWork start time " + System.currentTimeMillis())

        withContext(Dispatchers.IO) {
            val payTradeDao: PayTradeDao = context.payTradeDao()
            //通知完才删除
            val list = payTradeDao.getAll()
            // A null list is logged as size 0 and skips the loop.
            LogUtils.debugI(tag, "doWork dao-list size " + (list?.size ?: 0))
            list?.let {
                for (trade in it) {
                    // Status is stored as an enum ordinal, so reordering PayStatus constants would
                    // change which rows match here.
                    if (trade.payStatus == PayStatus.NOTIFY.ordinal) {
                        notifyServer(tag, trade)
                    }
                }
            }
            //做游戏通知解锁
            context.workerNotifyDeliver(tag)

        }
        LogUtils.debugI(tag, "doWork end time " + System.currentTimeMillis())
        // Returned even when some trades stayed unconfirmed.
        return Result.success()
    }

    // Reports the trade to the server and removes it from the database once accepted
    private suspend fun notifyServer(logTag: String, payTrade: PayTrade) {
        val toMap = payTrade.notifyJson.toMap()
        // JSON that toMap turns into null counts as a failed notification, so the row is kept.
        val handleResult = toMap?.notifyServerChannelPayed() ?: false
        LogUtils.i(logTag, "notifyServer handleResult: $handleResult")
        if (handleResult) {
            val payTradeDao = context.payTradeDao()
            payTradeDao.delete(payTrade)
            LogUtils.debugI(logTag, "doWork notify server success")
        }
    }
}
