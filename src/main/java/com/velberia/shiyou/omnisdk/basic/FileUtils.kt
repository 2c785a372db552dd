/*
 * A singleton of file helpers built on okio and java.io. It creates directories, deletes trees,
 * checks that files are valid, writes UTF-8 text or bytes, copies whole streams, and reads files,
 * streams and app assets. Most failures are logged through LogUtils and turned into a quiet
 * result: false, an empty string, empty Properties or a no-op. Callers must therefore check the
 * result rather than catch exceptions, except where an open call sits outside a try, as in
 * copyAssetsFile. Writers first pass the destination through validCanWrite, which may create it as
 * an empty file, while readers and copyFile(File, File) first pass the source through isFileValid.
 */
package com.velberia.shiyou.omnisdk.basic

import android.content.Context
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.Properties
import okio.BufferedSink
import okio.BufferedSource
import okio.buffer
import okio.sink
import okio.source

object FileUtils {
    private const val TAG = "FileUtils# "
    private const val LOG_FILE_NO_VALID_OR_WRITE = "File is no valid or can not write"
    const val LOG_FILE_NO_VALID = "File is no valid"
    const val LOG_STRING_EMPTY = "String is empty"

    /**
     * An empty path logs and returns false. Otherwise the File overload runs with delete left
     * false, so an existing regular file at the path gives false.
     */
    fun mkdirs(path: String) : Boolean{
        if (path.isNullOrEmpty()) {
            LogUtils.debugD(TAG, LOG_STRING_EMPTY)
            return false
        }
        return mkdirs(File(path))
    }

    /**
     * Returns true when the directory already exists, and the result of File.mkdirs, which also
     * creates missing parents, when nothing exists. An existing non-directory is replaced only
     * when delete is true; if that delete fails, the method returns false before mkdirs is tried.
     */
    fun mkdirs(path: File, delete: Boolean = false) : Boolean {
        if (path.isDirectory) {
            return true
        }
        if (!path.exists()) {
            return path.mkdirs()
        }
        if (delete) {
            if (!path.delete()) {
                return false
            }
            return path.mkdirs()
        }
        return false
    }

    fun isExists(path: String) :Boolean {
        if (path.isNullOrEmpty()) {
            return false
        }
        return File(path).exists()
    }

    fun deleteFileOrDir(path: String) {
        if (path.isNullOrEmpty()) {
            LogUtils.debugD(TAG, LOG_STRING_EMPTY)
            return
        }
        deleteFileOrDir(File(path))
    }
    /**
     * Recurses depth-first so a directory's children go before the directory itself, because
     * File.delete fails on a non-empty directory. Every failure is ignored. listFiles returns null
     * for a directory it cannot list, which skips the recursion and leaves the final delete to
     * fail.
     */
    fun deleteFileOrDir(file: File) {
        if (file.exists()) {
            if (file.isDirectory) {
                file.listFiles()?.forEach {
                    deleteFileOrDir(it)
                }
            }
            file.delete()
        }
    }

    fun isFileValid(path: String) : Boolean {
        if(path.isNullOrEmpty()) {
            return false
        }
        return isFileValid(File(path))
    }

    fun isFileValid(file: File) : Boolean {
        // True only for an existing, readable regular file of at least one byte. A zero-length
        // file counts as invalid, so readFile returns an empty string for it and copyFile(File,
        // File) skips it.
        return !(!file.exists() || !file.isFile || file.length() <= 0 || !file.canRead())
    }

    // Closes quietly, logging a failure, then tries once more
    fun close(closeable: Closeable?) {
        if (closeable == null) {
            return
        }
        try {
            closeable.close()
        }
        catch (throwable: Throwable) {
            LogUtils.debugD(TAG, throwable.toString())
        }
        finally {
            // This second close also runs after a successful first close. The Closeable contract
            // makes a repeat close have no effect, and any exception here is swallowed without
            // logging.
            try {
                closeable.close()
            }
            catch (e: Exception) {
            }
        }
    }

    /**
     * A missing file is created empty, and the result of createNewFile is returned at once without
     * a canWrite check. If creation throws, for example because the parent directory is missing,
     * the error is logged and the file still does not exist, so the isFile test below returns
     * false. An existing directory fails; an existing file passes only if it is writable.
     */
    private fun validCanWrite(file: File) : Boolean {
        if (!file.exists()) {
            try {
                return file.createNewFile()
            }
            catch (e: IOException) {
                LogUtils.debugD(TAG, e.toString())
            }
            catch (e: Exception) {
                LogUtils.debugD(TAG, e.toString())
            }
        }
        if (!file.isFile) {
            return false
        }
        return file.canWrite()
    }

    /**
     * writeAll drains the source until it is exhausted. Closing the sink flushes its buffered
     * bytes to the destination, and the use blocks close both ends again on exit. Errors during
     * the transfer are logged rather than rethrown, so the destination may be left holding a
     * partial copy.
     */
    private fun okioWriteAll(source: BufferedSource, sink: BufferedSink) {
        source.use {
            sink.use {
                try {
                    sink.writeAll(source)
                    close(source)
                    close(sink)
                }
                catch (e: IOException) {
                    LogUtils.debugD(TAG, e.toString())
                }
                catch (e: Exception) {
                    LogUtils.debugD(TAG, e.toString())
                }
            }
        }
    }

    fun close(source: BufferedSource?) {
        if (source == null) {
            return
        }
        try {
            source.close()
        }
        catch (throwable: Throwable) {
            LogUtils.debugD(TAG, throwable.toString())
        }
        finally {
            try {
                source.close()
            }
            catch (e: Exception) {
            }
        }
    }

    fun close(sink: BufferedSink?) {
        if (sink == null) {
            return
        }
        try {
            sink.close()
        }
        catch (throwable: Throwable) {
            LogUtils.debugD(TAG, throwable.toString())
        }
        finally {
            try {
                sink.close()
            }
            catch (e: Exception) {
            }
        }
    }

    fun writeFile(content: String, destPath: String, append: Boolean = false) {
        if (destPath.isNullOrEmpty()) {
            LogUtils.debugD(TAG, LOG_STRING_EMPTY)
            return
        }
        val destFile = File(destPath)
        writeFile(content, destFile, append)
    }

    fun writeFile(content: String, destFile: File, append: Boolean = false) {
        // Empty content is rejected before validCanWrite runs, so an empty string never creates or
        // truncates the destination.
        if (content.isNullOrEmpty()) {
            LogUtils.debugD(TAG, LOG_STRING_EMPTY)
            return
        }
        if (!validCanWrite(destFile)) {
            LogUtils.debugD(TAG, LOG_FILE_NO_VALID_OR_WRITE)
            return
        }
        try {
            // sink(append) truncates the file unless append is true. The bytes sit in the buffer
            // until close(sink) flushes them, so skipping the close would lose the write.
            val sink = destFile.sink(append).buffer()
            sink.writeUtf8(content)
            close(sink)
        }
        catch (e: IOException) {
            LogUtils.debugD(TAG, e.toString())
        }
        catch (e: Exception) {
            LogUtils.debugD(TAG, e.toString())
        }
    }

    /**
     * Unlike the String overload, an empty array is not rejected. The destination is still
     * created, and it is truncated when append is false.
     */
    fun writeFile(bytes: ByteArray, destFile: File, append: Boolean = false) {
        if (!validCanWrite(destFile)) {
            LogUtils.debugD(TAG, LOG_FILE_NO_VALID_OR_WRITE)
            return
        }
        try {
            val sink = destFile.sink(append).buffer()
            sink.write(bytes)
            close(sink)
        }
        catch (e: IOException) {
            LogUtils.debugD(TAG, e.toString())
        }
        catch (e: Exception) {
            LogUtils.debugD(TAG, e.toString())
        }
    }

    fun writeFile(inputStream: InputStream, destFile: File, append: Boolean = false) {
        if (!validCanWrite(destFile)) {
            LogUtils.debugD(TAG, LOG_FILE_NO_VALID_OR_WRITE)
            return
        }
        val source = inputStream.source().buffer()
        val sink = destFile.sink(append).buffer()
        okioWriteAll(source, sink)
    }

    /**
     * Reads the whole file into memory as UTF-8. An invalid file and a read error both give an
     * empty string, so callers cannot tell them apart.
     */
    fun readFile(file: File) : String{
        if (!isFileValid(file)) {
            LogUtils.debugD(TAG, LOG_FILE_NO_VALID)
            return ""
        }
        var result: String = ""
        try {
            val source = file.source().buffer()
            result = source.readUtf8()
            close(source)
        }
        catch (e: IOException) {
            LogUtils.debugD(TAG, e.toString())
        }
        catch (e: Exception) {
            LogUtils.debugD(TAG, e.toString())
        }
        return result
    }

    /**
     * The stream is read to its end as UTF-8 and closed through the okio source that wraps it. Any
     * failure yields an empty string.
     */
    fun readFile(inputStream: InputStream) : String{
        var result: String = ""
        try {
            val source = inputStream.source().buffer()
            result = source.readUtf8()
            close(source)
        }
        catch (e: IOException) {
            LogUtils.debugD(TAG, e.toString())
        }
        catch (e: Exception) {
            LogUtils.debugD(TAG, e.toString())
        }
        return result
    }

    /**
     * An empty or unreadable source returns before the destination is checked, so destFile is
     * neither created nor truncated. Otherwise sink() opens destFile without append, which
     * truncates it, so the copy replaces its content.
     */
    fun copyFile(srcFile: File, destFile: File) {
        if (!isFileValid(srcFile)) {
            LogUtils.debugD(TAG, LOG_FILE_NO_VALID)
            return
        }
        if (!validCanWrite(destFile)) {
            LogUtils.debugD(TAG, LOG_FILE_NO_VALID_OR_WRITE)
            return
        }
        val source = srcFile.source().buffer()
        val sink = destFile.sink().buffer()
        okioWriteAll(source, sink)
    }

    /**
     * Takes the same steps as writeFile(InputStream, File, Boolean). The stream itself is never
     * checked, so even an empty stream creates or truncates destFile.
     */
    fun copyFile(inputStream: InputStream, destFile: File, append: Boolean = false) {
        if (!validCanWrite(destFile)) {
            LogUtils.debugD(TAG, LOG_FILE_NO_VALID_OR_WRITE)
            return
        }
        val source = inputStream.source().buffer()
        val sink = destFile.sink(append).buffer()
        okioWriteAll(source, sink)
    }

    fun readFileFromAssets(context: Context, assetFileName: String) : String {
        if (!ActivityUtils.checkNotNull(context)) {
            LogUtils.debugD(TAG, "context can't be null.")
            return ""
        }
        if (assetFileName.isNullOrEmpty()) {
            LogUtils.debugD(TAG, LOG_STRING_EMPTY)
            return ""
        }
        var result = ""
        try {
            // The asset is read fully as UTF-8. assets.open throws an IOException for a missing
            // asset, which is logged and leaves result empty.
            val source = context.assets.open(assetFileName).source().buffer()
            result = source.readUtf8()
            close(source)
        }
        catch (e: IOException) {
            LogUtils.debugD(TAG, e.toString())
        }
        catch (e: Exception) {
            LogUtils.debugD(TAG, e.toString())
        }
        return result
    }

    fun readPropertiesFromAssets(context: Context, assetFileName: String) : Properties {
        if (!ActivityUtils.checkNotNull(context, true)) {
            LogUtils.debugD(TAG, "context can't be null.")
            return Properties()
        }
        if (assetFileName.isNullOrEmpty()) {
            LogUtils.debugE(TAG, "Asset file name can't be null ")
            return Properties()
        }
        val properties = Properties()
        try {
            val inputStream = context.assets.open(assetFileName)
            // Properties.load reads the stream as ISO 8859-1 key=value lines. Entries parsed
            // before a failure stay in the returned object.
            properties.load(inputStream)
        }
        catch (e: IOException) {
            LogUtils.debugD(TAG, e.toString())
        }
        catch (e: Exception) {
            LogUtils.debugD(TAG, e.toString())
        }
        return properties
    }

    @Throws(IOException::class)
    fun copyAssetsFile(context: Context, assetFileName: String, destFile: File) {
        if (assetFileName.isNullOrEmpty()) {
            LogUtils.debugD(TAG, LOG_STRING_EMPTY)
            return
        }
        if (!validCanWrite(destFile)) {
            LogUtils.debugD(TAG, LOG_FILE_NO_VALID_OR_WRITE)
            return
        }
        // By this point validCanWrite has already created destFile. If assets.open throws for a
        // missing asset, the IOException reaches the caller and an empty destFile is left behind.
        // copyFile then checks writability again and, with append left false, writes from the
        // start of the file.
        copyFile(context.assets.open(assetFileName), destFile)
    }
}
