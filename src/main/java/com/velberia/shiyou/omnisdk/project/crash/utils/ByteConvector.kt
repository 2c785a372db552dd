/*
 * Converts a byte array into a lowercase hex string, two characters per byte.
 */
package com.velberia.shiyou.omnisdk.project.crash.utils

internal object ByteConvector {

    fun bytesToHexString(bytes: ByteArray): String {
        val hexChars = "0123456789abcdef"
        return StringBuilder(bytes.size * 2).apply {
            bytes.forEach { byte ->
                val v = byte.toInt()
                append(hexChars[v shr 4 and 0x0F]) // high 4 bits
                append(hexChars[v and 0x0F])       // low 4 bits
            }
        }.toString()
    }
}
