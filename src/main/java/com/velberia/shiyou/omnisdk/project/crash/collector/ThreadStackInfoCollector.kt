/*
 * Records diagnostics when a crash is handled. For an OutOfMemoryError it writes every enumerated
 * thread's name, state and stack frames to "threads.log" under the writer's root directory. In
 * debug builds it also dumps a heap snapshot, at most once per instance, when the error is an
 * OutOfMemoryError or a "trigger_crash" file exists in the app's files directory.
 */
package com.velberia.shiyou.omnisdk.project.crash.collector

import android.content.Context
import android.os.Debug
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile

class ThreadStackInfoCollector : ICrashCollector(){

    private lateinit var mContext: Context

    private val tag = "ThreadStackInfoCollector"

    //避免频繁dump hprof
    private var hasDumpHprof = false

    override fun init(context: Context) {
        mContext = context
    }
    /**
     * Writes nothing when the file is null or no thread is active; null slots are skipped, and any
     * exception ends the dump quietly, so the log may be partial.
     */
    private fun dumpAllThread(file: RandomAccessFile?) {
        try {
            val count = Thread.activeCount()
            if (count > 0 && file != null) {
                var i = 0
                val threads =
                    arrayOfNulls<Thread>(count)
                Thread.enumerate(threads)
                while (i < count) {
                    val thread = threads[i]
                    if (thread != null) {
                        val prefix = ">>>>>> n:" + thread.name + " s:" + thread.state
                        file.write(prefix.toByteArray())
                        for (stackTrace in thread.stackTrace) {
                            file.write(stackTrace.toString().toByteArray())
                        }
                    }
                    i++
                }
            }
        } catch (e:Exception) {
        }
    }

    private fun dumpHprof(hprofName: String) {
         try {
            if (!hasDumpHprof) {
                // The flag is set before the dump, so a dump that throws is not retried on later
                // crashes.
                hasDumpHprof = true
                Debug.dumpHprofData(hprofName)
            }
        } catch (ignored: IOException) {
        }
    }


    override fun runCollector(thread: Thread, exception: Any, printWriter: ICrashCollector.FilePrintWriter){
        try {
            //dump exception stackTrace && all threads' stackTrace
            if (exception is OutOfMemoryError){
                // The root directory is joined without a separator, so it must already end with
                // one for the log to land inside it.
                val threadsPath = printWriter.rootDirectory + "threads.log"
                val threadsPrintWriter = RandomAccessFile(threadsPath, "rw")
                if (threadsPath.isNotEmpty()) {
                    dumpAllThread(threadsPrintWriter)
                }
                threadsPrintWriter.close()
            }
            //dump memory hprof file
            if (DEBUG_MODE) {
                // Any failure here, including mContext never set by init, counts as no trigger.
                val isTriggerCrash = try {
                    File(mContext.filesDir.absolutePath + File.separator + "trigger_crash").exists()
                } catch (e: Throwable) {
                    false
                }
                if (isTriggerCrash || exception is OutOfMemoryError) {
                    //test dump hprof
                    dumpHprof(printWriter.rootDirectory + "heap.hprof")
                }
            }
        }catch (ignored : Throwable){
            // Errors are only printed and not rethrown, so crash handling goes on.
            ignored.printStackTrace()
        }
    }
}
