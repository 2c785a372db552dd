/*
 * Locks in two layers: a ReentrantLock shared by all instances of one name in this process and,
 * with processLock, a FileLock for other processes. tryLock takes the thread lock first and gives
 * it back when the file lock fails; freeLock undoes both.
 */
package com.velberia.shiyou.omnisdk.project.crash.utils

import android.content.Context
import java.io.File
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock

/**
 * A named lock held across threads of this process and, with processLock, across processes of
 * the app through a file lock under filesDir (file name = hex MD5 of the name).
 */
class ProcessLock(context: Context, lockName: String, private val processLock: Boolean) {

    companion object {
        private val threadLocks = ConcurrentHashMap<String, ReentrantLock>()
    }

    /**
     * getOrPut on the shared map hands every instance of one name the same lock.
     */
    private val threadLock = threadLocks.getOrPut(lockName) { ReentrantLock() }
    private val lockFile = File(
        context.filesDir,
        ByteConvector.bytesToHexString(MessageDigest.getInstance("MD5").digest(lockName.toByteArray())) + ".lock"
    )
    private var channel: FileChannel? = null
    private var fileLock: FileLock? = null

    /**
     * Tries up to tryTimes, waiting intervalMs between tries; with block, the file lock waits for
     * the other process. True when the lock is held.
     */
    fun tryLock(tryTimes: Int, intervalMs: Int, block: Boolean): Boolean {
        repeat(maxOf(tryTimes, 1)) { i ->
            if (i > 0 && intervalMs > 0) Thread.sleep(intervalMs.toLong())
            if (threadLock.tryLock()) {
                if (!processLock || lockFileOnce(block)) return true
                threadLock.unlock()
            }
        }
        return false
    }

    private fun lockFileOnce(block: Boolean): Boolean {
        // The channel is opened once and reused by later tries until freeLock closes it.
        val ch = channel ?: RandomAccessFile(lockFile, "rw").channel.also { channel = it }
        fileLock = try {
            if (block) ch.lock() else ch.tryLock()
        } catch (e: Exception) {
            // An error, such as this process already holding a lock on the file, counts as not
            // locked.
            null
        }
        return fileLock != null
    }

    fun freeLock() {
        try {
            fileLock?.release()
            channel?.close()
        } catch (e: Exception) {
        }
        fileLock = null
        channel = null
        // Unlocks only when this thread holds it, so freeLock without a held lock doesn't throw.
        if (threadLock.isHeldByCurrentThread) threadLock.unlock()
    }
}
