/*
 * Base for collectors that get a Context in init and then write their part of each crash. The
 * writer opens crash_report in append mode, so several writers for one folder add to it rather
 * than replace it.
 */
package com.velberia.shiyou.omnisdk.project.crash.collector

import android.content.Context
import java.io.FileWriter
import java.io.PrintWriter

/**
 * A collector adds its part to a crash folder when a crash is written.
 */
abstract class ICrashCollector {

    abstract fun init(context: Context)

    abstract fun runCollector(thread: Thread, exception: Any, printWriter: FilePrintWriter)

    /**
     * Writes the crash folder's crash_report; rootDirectory is the folder path ending with a
     * separator, where collectors put their own files.
     */
    class FilePrintWriter(val rootDirectory: String) :
        PrintWriter(FileWriter(rootDirectory + "crash_report", true))
}
