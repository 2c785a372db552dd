/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns the 16-byte digest as 32 lowercase hex
 * characters, or null when the digest step throws.
 */
package com.velberia.shiyou.omnisdk.basic

import java.nio.charset.StandardCharsets
import java.security.MessageDigest

/**
 * MD5加密相关工具类
 */

object Md5Utils {

    fun md5(input: String): String? {
        return try {
            val md5 = MessageDigest.getInstance("MD5")
            val digest = md5.digest(input.toByteArray(StandardCharsets.UTF_8))
            bytesToHex(digest)
        } catch (e: Exception) {
            LogUtils.debugE("Md5Utils# ", "md5 exception: $e")
            null
        }

    }

    private fun bytesToHex(bytes: ByteArray): String {
        val builder = StringBuilder(bytes.size * 2)
        for (aByte in bytes) {
            val `val` = aByte.toInt() and 0xFF
            // The mask undoes sign extension and the padding keeps two digits per byte: byte -1
            // becomes 255 and "ff", byte 10 becomes "0a".
            if (`val` < 0x10) {
                builder.append("0")
            }
            builder.append(Integer.toHexString(`val`))
        }
        return builder.toString()
    }
}
