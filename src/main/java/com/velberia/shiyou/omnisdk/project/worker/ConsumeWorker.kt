/*
 * Runs as a WorkManager coroutine worker that calls OrderPayManager.payApi on the IO dispatcher
 * with an inline PayCallback. When a response body or success arrives for an order the API marks
 * as its own, it starts a separate IO coroutine that calls workerNotifyDeliver. Failure and cancel
 * callbacks do nothing. The worker reports success whatever the callback outcome.
 */
package com.velberia.shiyou.omnisdk.project.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.core.callback.inner.PayCallback
import com.velberia.shiyou.omnisdk.project.manager.OrderPayManager
import com.velberia.shiyou.omnisdk.project.workerNotifyDeliver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConsumeWorker(val context: Context, parameters: WorkerParameters) :
    CoroutineWorker(context, parameters) {
    /**
     * Prefix for this worker's log lines, also passed to workerNotifyDeliver.
     */
    val tag = "ConsumeWorker# "
    override suspend fun doWork(): Result {
        LogUtils.debugI(tag, "doWork start time " + System.currentTimeMillis())
        withContext(Dispatchers.IO) {
            OrderPayManager.getInstance().payApi(context, object : PayCallback {
                override fun onResponseBody(
                    payResponse: Map<String, Any?>,
                    codeMsg: Pair<Pair<Int, String?>, Pair<Int, String?>>,
                    isApiOrderSelf: Boolean
                ) {
                    // Orders not flagged isApiOrderSelf get no delivery notification from this
                    // worker.
                    if (isApiOrderSelf) {
                        // This scope is not tied to the worker, so doWork does not wait for this
                        // coroutine and the worker's cancellation does not stop it.
                        CoroutineScope(Dispatchers.IO).launch {
                            //通知解锁
                            context.workerNotifyDeliver(tag)
                        }
                    }
                }

                override fun onSuccess(
                    codeMsg: Pair<Pair<Int, String?>, Pair<Int, String?>>,
                    isApiOrderSelf: Boolean
                ) {
                    if (isApiOrderSelf) {
                        CoroutineScope(Dispatchers.IO).launch {
                            //通知解锁
                            context.workerNotifyDeliver(tag)
                        }
                    }
                }

                override fun onFailure(codeMsg: Pair<Pair<Int, String?>, Pair<Int, String?>>) {
                }

                override fun onCancel() {
                }

            })

        }

        LogUtils.debugI(tag, "doWork end time " + System.currentTimeMillis())
        // Success is returned even after a failure, so WorkManager does not retry this work.
        return ListenableWorker.Result.success()
    }
}
