/*
 * Holds the coroutine scope given by the caller and the Job of the latest launched operation, so
 * that cancelOperation can stop it. The JvmName annotations give the explicit accessor functions
 * JVM names that do not clash with the setters and getters generated for the properties.
 */
package com.velberia.shiyou.omnisdk.plugin.account.vm

import androidx.lifecycle.ViewModel
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.printDebugStackTrace
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

open class BaseViewModel(coroutineScope: CoroutineScope) : ViewModel() {
    /**
     * Subclasses overwrite this on each launch, so only the most recent operation can be
     * cancelled.
     */
    var job: Job? = null

    var coroutineScope: CoroutineScope = coroutineScope

    val TAG = "ViewModel# "

    @JvmName("putJob") fun setJob(job: Job?) { this.job = job }
    @JvmName("scope") fun getCoroutineScope() = coroutineScope
    @JvmName("tag") fun getTAG() = TAG

    /**
     * Any exception or error thrown while cancelling is logged and not rethrown.
     */
    fun cancelOperation() {
        try {
            job?.cancel()
        } catch (e: Exception) {
            printDebugStackTrace(e)
            LogUtils.debugE(TAG, "Exception = $e")
        } catch (e: Error) {
            printDebugStackTrace(e)
            LogUtils.debugE(TAG, "Error = $e")
        }
    }
}
