/*
 * Finds the ZIP end-of-central-directory record of the installed APK, then tries
 * readFromSigningBlock and, failing that, readFromComment. Every read goes through read, which
 * seeks and wraps the bytes little-endian, the byte order of both formats; any error is logged and
 * answers null.
 */
package com.velberia.shiyou.omnisdk.project.cps

import android.content.Context
import com.velberia.shiyou.omnisdk.basic.LogUtils
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Reads the channel name packed into the installed APK: first the APK signing block's channel
 * entry (v2 scheme), then the zip comment (v1 scheme: channel bytes, their length as a
 * little-endian short, then the magic). Null when the APK carries no channel.
 */
object ChannelReaderUtil {

    private const val TAG = "ChannelReaderUtil# "
    private const val CHANNEL_BLOCK_ID = 0x881155ff.toInt()
    private const val SIG_BLOCK_MAGIC = "APK Sig Block 42"
    private const val V1_MAGIC = "ltlovezh"
    private const val EOCD_SIGNATURE = 0x06054b50

    fun getChannel(context: Context): String? {
        val apk = context.applicationInfo?.sourceDir?.let { File(it) } ?: return null
        if (!apk.isFile) return null
        return try {
            RandomAccessFile(apk, "r").use { file ->
                val eocd = findEndOfCentralDirectory(file) ?: return null
                readFromSigningBlock(file, eocd) ?: readFromComment(file, eocd)
            }
        } catch (e: Exception) {
            LogUtils.w(TAG, "no channel read: ${e.message}")
            null
        }
    }

    private fun read(file: RandomAccessFile, offset: Long, size: Int): ByteBuffer {
        val bytes = ByteArray(size)
        file.seek(offset)
        file.readFully(bytes)
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
    }

    private fun findEndOfCentralDirectory(file: RandomAccessFile): Long? {
        val length = file.length()
        if (length < 22) return null
        // The record is 22 bytes plus a comment of at most 65535, so only that tail needs
        // scanning.
        val scan = minOf(length, 22L + 0xFFFF).toInt()
        val tail = read(file, length - scan, scan)
        for (i in scan - 22 downTo 0) {
            // The comment-length check skips a signature that merely sits inside the comment.
            // Example: a 1000-byte file with no comment matches at i 978, giving offset 978.
            if (tail.getInt(i) == EOCD_SIGNATURE &&
                (tail.getShort(i + 20).toInt() and 0xFFFF) == scan - 22 - i
            ) return length - scan + i
        }
        return null
    }

    private fun readFromSigningBlock(file: RandomAccessFile, eocd: Long): String? {
        // Offset 16 of the record holds where the central directory starts; the signing block ends
        // right before it with a 24-byte footer of size, then magic.
        val centralDir = read(file, eocd + 16, 4).int.toLong() and 0xFFFFFFFFL
        if (centralDir < 32) return null
        val footer = read(file, centralDir - 24, 24)
        if (String(footer.array(), 8, 16, Charsets.US_ASCII) != SIG_BLOCK_MAGIC) return null
        val blockSize = footer.getLong(0)
        val pairsStart = centralDir - blockSize
        // The stored size counts all but its own leading 8 bytes, so centralDir - blockSize is
        // where the pairs start and blockSize - 24 leaves out the footer.
        val pairs = read(file, pairsStart, (blockSize - 24).toInt())
        while (pairs.remaining() >= 12) {
            val pairLength = pairs.long
            val id = pairs.int
            val valueLength = (pairLength - 4).toInt()
            // Each pair is an 8-byte length, a 4-byte id and length - 4 value bytes; other ids are
            // stepped over.
            if (id == CHANNEL_BLOCK_ID) {
                val value = ByteArray(valueLength)
                pairs.get(value)
                return String(value, Charsets.UTF_8)
            }
            pairs.position(pairs.position() + valueLength)
        }
        return null
    }

    private fun readFromComment(file: RandomAccessFile, eocd: Long): String? {
        val commentLength = read(file, eocd + 20, 2).short.toInt() and 0xFFFF
        val magicLength = V1_MAGIC.length
        if (commentLength < magicLength + 2) return null
        val comment = read(file, eocd + 22, commentLength)
        if (String(comment.array(), commentLength - magicLength, magicLength, Charsets.UTF_8) != V1_MAGIC) return null
        val channelLength = comment.getShort(commentLength - magicLength - 2).toInt() and 0xFFFF
        // Example: comment abc, then 3 as a short, then the 8 magic bytes: length 13, the short
        // sits at 3 and start is 13 - 8 - 2 - 3 = 0.
        val start = commentLength - magicLength - 2 - channelLength
        if (start < 0) return null
        return String(comment.array(), start, channelLength, Charsets.UTF_8)
    }
}
