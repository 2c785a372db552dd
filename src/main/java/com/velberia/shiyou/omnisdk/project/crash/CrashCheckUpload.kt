/*
 * Gathers crash folders kept under the app's internal and external files directories, zips each
 * one, uploads the archives in a single request and then deletes or prunes the folders according
 * to the server's result code. createCrashTimeFolder makes a per-crash folder, trying external
 * storage first and internal storage second. uploadCrashFile takes a ProcessLock named
 * "crash_upload", walks both crash roots, zips entries through zipAll and zipFiles, keeps only
 * archives from folders that isValidCrashFolder accepts, adds fixed parameters and blocks on
 * runUpload. runUpload deletes both roots after result code 0; otherwise it hands each direct
 * child to cleanOldCrashDirectory.
 */
package com.velberia.shiyou.omnisdk.project.crash

import android.content.Context
import com.velberia.shiyou.omnisdk.basic.FileUtils
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.printDebugStackTrace
import com.velberia.shiyou.omnisdk.core.entity.SGResult
import com.velberia.shiyou.omnisdk.core.service.SDKApiService
import com.velberia.shiyou.omnisdk.project.crash.utils.ProcessLock
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class CrashCheckUpload(private val context: Context) {

    companion object {
        /**
         * 30 days in milliseconds is 1000*60*60*24*30 = 2,592,000,000, which is above the Int
         * maximum, so the L suffixes are needed to keep the product a Long.
         */
        private const val MAX_CRASH_DIR_EXIST_TIME = 1000L * 60L * 60L * 24L * 30L
        const val CRASH_FOLDER = "crash_omni"
        private const val TAG = "CrashCheckUpload"
    }

    /**
     * 2,097,152 bytes; zipFiles also uses five times this, 10,485,760 bytes, as the cap for .hprof
     * files.
     */
    private val fileSizeLimit = (1024 * 1024) * 2 // 上报文件最大限制2M
    private val bufferSize = 1024 * 3

    private fun getDataCrashDir(): String {       // 内部存储路径
        return context.filesDir.path + File.separator + CRASH_FOLDER + File.separator
    }

    private fun getExternalCrashDir(): String {   // 外部存储路径，不可用时路径中包含"null"
        // When getExternalFilesDir returns null, Kotlin string concatenation turns the null into
        // the literal text, which createCrashTimeFolder checks for.
        return context.getExternalFilesDir(null)?.path + File.separator + CRASH_FOLDER + File.separator
    }

    /**
     * A name such as "12345" parses and passes; "abc" throws NumberFormatException, which the
     * catch turns into false.
     */
    private fun isValidCrashFolder(dirPath: File): Boolean { // 判断是否为有效的崩溃文件夹
        return try {
            // 确保文件夹内存在crash_report
            if (!File(dirPath, "crash_report").exists()) {
                return false
            }

            // 尝试将文件夹名解析为数字时间戳
            dirPath.name.toLong()
            true
        } catch (e: Exception) {
            false
        }
    }

    private fun cleanOldCrashDirectory(crashDir: File) { // 清理crash目录下的旧文件夹
        try {
            val timeInMillis = crashDir.name.toLong()
            // Because of abs, a folder named with a timestamp more than 30 days in the future also
            // counts as old.
            val isOld: Boolean = abs(System.currentTimeMillis() - timeInMillis) > MAX_CRASH_DIR_EXIST_TIME
            if (isOld) {
                FileUtils.deleteFileOrDir(crashDir.absolutePath)
            }
        } catch (e: Exception) {
            // 出现异常，不是有效的时间戳
            FileUtils.deleteFileOrDir(crashDir.absolutePath)
        }
    }

    /**
     * Entry names are relative to zipDirPath; failures are only logged. Closing a ZipOutputStream
     * that zipFiles already closed has no effect.
     */
    private fun zipAll(zipDirPath: String, zipFilePath: String) {
        try {
            val fileToZip = File(zipDirPath)
            ZipOutputStream(BufferedOutputStream(FileOutputStream(zipFilePath))).use { zipOut ->
                zipFiles(zipOut, fileToZip, "")
            }
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    /**
     * parentDirName is "" only on the top-level call. Entry names use just the immediate parent's
     * name: at the top, "a.txt" becomes "/a.txt", and b.txt inside folder sub becomes "sub/b.txt".
     */
    private fun zipFiles(zipOut: ZipOutputStream, sourceFile: File, parentDirName: String) {
        val data = ByteArray(bufferSize)

        try {
            val children = sourceFile.listFiles()
            // listFiles returns null for a non-directory or on an I/O error; the !! then throws,
            // and the catch below logs it, so nothing is added at this level.
            for (file in children!!) {
                if (file.isDirectory) {
                    zipOut.putNextEntry(
                        ZipEntry(
                            file.name + File.separator
                        ).apply {
                            time = file.lastModified()
                            size = file.length()
                        }
                    )
                    // The recursive call leaves zipOut open, so later entries are still written
                    // into the archive.
                    zipFiles(zipOut, file, file.name)
                } else {
                    // 只允许上传 .hprof大小小于 10M的
                    if (file.extension != "hprof" || file.length() >= fileSizeLimit * 5) {
                        // zip文件或超出大小限制的文件不再压缩，跳过该文件
                        if (file.extension == "zip" || file.length() >= fileSizeLimit) {
                            // Only this file is skipped; the rest of the folder is still written
                            // into zipOut.
                            zipOut.closeEntry()
                            continue
                        }
                    }

                    // Reaching here means the file is an .hprof under 10 MiB, or any other file
                    // that is neither a .zip nor 2 MiB or larger.
                    BufferedInputStream(
                        FileInputStream(
                            file
                        )
                    ).use { bis ->
                        val fullFileName = parentDirName + File.separator + file.name
                        val zipEntry = ZipEntry(fullFileName)
                        zipEntry.time = file.lastModified()
                        zipEntry.size = file.length()

                        zipOut.putNextEntry(zipEntry)
                        var byteCount: Int
                        // Copies up to 3072 bytes per pass, so a 7000-byte file is written as
                        // 3072, 3072 and 856 bytes.
                        while (bis.read(data).also { byteCount = it } != -1) {
                            zipOut.write(data, 0, byteCount)
                        }
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // Errors while closing are swallowed so that a failed entry does not escape to the
            // caller.
            zipOut.closeEntry()
            if (parentDirName.isEmpty()) {
                zipOut.close()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Returns "" when neither mkdirs succeeds. mkdirs also returns false if the folder already
     * exists, so reusing a fileName falls through to internal storage and can end as "".
     */
    fun createCrashTimeFolder(fileName: String): String {
        var isSuc = false
        var filePath = ""

        filePath = getExternalCrashDir() + fileName
        try {
            val externalDir = File(filePath)
            // Rejects the path that getExternalCrashDir builds when external storage is
            // unavailable.
            isSuc = if (!filePath.contains("null")) {
                externalDir.mkdirs()
            } else {
                false
            }
        } catch (e: Exception) {
        }

        if (!isSuc) {
            filePath = getDataCrashDir() + fileName
            try {
                val dataDir = File(filePath)
                isSuc = dataDir.mkdirs()
            } catch (e: Exception) {
            }
        }

        if (!isSuc) {
            filePath = ""
        }

        return filePath
    }

    /**
     * Any exception from the request leaves ret null, which counts as a failure and produces the
     * -1 return.
     */
    internal suspend fun runUpload(upFiles: MutableList<String>, params: Map<String, Any>, dirs: MutableList<File>): Int = withContext(Dispatchers.IO) {
        var ret : SGResult<Any>? = null

        try {
            val request = SDKApiService.uploadCrash<SGResult<Any>>(upFiles, params)
            ret = request
        } catch (exception: Exception) {
            printDebugStackTrace(exception)
        }

        // On success both roots are removed completely, including the uploaded zips.
        if (ret?.code == 0) {
            for (dir in dirs) {
                FileUtils.deleteFileOrDir(dir)
            }
        } else {
            for (dir in dirs) {
                // Visits only the direct children of each root. A child named like "123.zip" fails
                // toLong, so cleanOldCrashDirectory deletes it; numeric folders survive until they
                // are 30 days old.
                dir.walk().maxDepth(1).drop(1)
                    .filter { it.name != dir.name }
                    .forEach { thisDir ->
                        cleanOldCrashDirectory(thisDir)
                        if (thisDir.extension == ".zip") {
                            FileUtils.deleteFileOrDir(thisDir)
                        }
                    }
            }
        }

        return@withContext ret?.code ?: -1
    }


    /**
     * 检查缓存文件并上传上报
     */
    @Synchronized
    fun uploadCrashFile(params: Map<String, Any>): Int {
        // Stays -1 when the lock is not obtained or when an exception occurs before runUpload
        // returns.
        var ret = -1
        val processLock:ProcessLock = ProcessLock(context, "crash_upload", true)

        try {
            if (processLock.tryLock(1, 0, false)) {
                val upFiles: MutableList<String> = mutableListOf()
                val dirs: MutableList<File> = mutableListOf()
                dirs.add(File(getDataCrashDir()))
                dirs.add(File(getExternalCrashDir()))

                for (dir in dirs) {
                    // Without maxDepth, walk visits every nested file and folder, and each one is
                    // passed to zipAll; only zips of valid crash folders with non-zero length are
                    // queued for upload.
                    dir.walk().drop(1)
                        .filter { it.name != dir.name }
                        .forEach { thisDir ->
                            // zip压缩crash文件夹下的数字文件夹
                            val zipFileObj = File("${thisDir.absolutePath}.zip")
                            zipAll(thisDir.path, zipFileObj.path)

                            if (isValidCrashFolder(File(thisDir.path)) && zipFileObj.exists() && zipFileObj.length() > 0) {
                                upFiles.add(zipFileObj.path)
                            }
                        }
                }


                val mapParams = mutableMapOf<String, Any>()
                mapParams.putAll(params)
                // These are put after putAll, so they replace any same-named keys from the
                // caller's params.
                mapParams["version"] = "1.5.1.2352"
                mapParams["product"] = "omni"
                mapParams["debug"] = DEBUG_MODE

                // Blocks the calling thread until the upload and cleanup finish, so the lock is
                // released only afterwards.
                runBlocking {
                    ret = runUpload(upFiles, mapParams, dirs)
                }
            }

        } catch (e: java.lang.Exception) {
            printDebugStackTrace(e)
        }finally {
            // Runs whether or not tryLock succeeded.
            processLock.freeLock()
        }

        return ret
    }
}
