/*
 * Appends log lines to named files in a logs_omni folder under the app's external files directory.
 * The write runs on an IO coroutine, so the call returns before it is done. saveBehaviorLog drops
 * empty text before handing off to writeBehaviorLog.
 */
package com.velberia.shiyou.omnisdk.project.utils

import android.content.Context
import com.velberia.shiyou.omnisdk.basic.FileUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object BehaviorLogUtils {
    private const val TAG = "BehaviorLogUtils"

    private fun getLogDir(context: Context): String {
        // If the external files directory is null, the path begins with the text "null", because
        // the safe call puts null into the template.
        return "${context.getExternalFilesDir(null)?.path}${File.separator}${"logs_omni"}"
    }

    fun saveBehaviorLog(context: Context, logName: String, logString: String) {
        if (logString.isNotEmpty()){
            writeBehaviorLog(context, logName, logString)
        }
    }

    fun writeBehaviorLog(context: Context, logName: String, logString: String) {
        CoroutineScope(Dispatchers.IO).launch {
            val fileDir = getLogDir(context)
            // Failures in creating the folder or file, or in writing to it, are swallowed, so
            // callers get no signal.
            try {
                FileUtils.mkdirs(fileDir)
                val logFile = File("$fileDir${File.separator}$logName")
                if (!logFile.exists()) {
                    logFile.createNewFile()
                }
                FileUtils.writeFile("${logString}\r\n",logFile,true)
            } catch (_: Exception) {
            }
        }
    }

}
