/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding, exchanging ciphertext as Base64. Each
 * call builds a fresh Cipher from key and IV bytes derived from the constructor strings. It
 * streams the data through an okio cipher sink into a Buffer and reads the result only after the
 * sink is closed. The public encrypt and decrypt catch every exception and return an empty string.
 * The companion offers one-shot versions that fall back to its default key and IV.
 */
package com.velberia.shiyou.omnisdk.basic

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import okio.Buffer
import okio.Sink
import okio.buffer
import okio.cipherSink
import okio.ByteString.Companion.decodeBase64

/**
 * AES/CBC/PKCS5Padding 加密工具，key 和 IV 取其MD5的前16位
 */
class AESEncryptUtil(
    private val secretKey: String,
    private val secretIv: String,
) {

    private val charsetUtf8 = charset("UTF-8")

    /**
     * aes 解密
     * @param secretContent 密文内容，为加密结果的Base64编码
     * @return 明文内容
     */
    @Throws(Exception::class)
    private fun decryptAes(secretContent: String): String {
        val secretSink = Buffer()
        val cipherSink = secretSink.cipherSink(getDecryptCipher())
        // Closing the buffered sink when use ends finishes the cipher and writes the final padded
        // block into secretSink, so the Buffer is read only after this block; invalid Base64
        // decodes to null and nothing is written.
        cipherSink.buffer().use {
            secretContent.decodeBase64()?.let { bytes -> it.write(bytes) }
            it.flush()
        }
        return secretSink.readString(charsetUtf8)
    }

    /**
     * AES加密
     * @param plainContent 明文内容
     * @return 加密后密文内容
     */
    @Throws(Exception::class)
    private fun encryptAes(plainContent: String): String {
        val plainSink = Buffer()
        val cipherSink: Sink = plainSink.cipherSink(getEncryptCipher())
        // plainSink receives the ciphertext; a 5-byte input is padded to one 16-byte block, which
        // encodes as a 24-character Base64 string once use has closed the sink.
        cipherSink.buffer().use {
            it.write(plainContent.toByteArray(charsetUtf8))
            it.flush()
        }
        return plainSink.readByteString().base64()
    }

    private fun getDecryptCipher(): Cipher {
        // Both ciphers use the same transformation and derived key and IV, so text encrypted here
        // decrypts only with the same key and IV strings.
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(
            Cipher.DECRYPT_MODE,
            SecretKeySpec(getKeyBytes(), "AES"),
            IvParameterSpec(getIvBytes())
        )
        return cipher
    }

    private fun getEncryptCipher(): Cipher {
        val encryptCipher: Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        encryptCipher.init(
            Cipher.ENCRYPT_MODE,
            SecretKeySpec(getKeyBytes(), "AES"), IvParameterSpec(getIvBytes())
        )
        return encryptCipher
    }

    /**
     * 获取IV的byte数组
     * @return IV的byte数组。IV 长度为16
     */
    private fun getIvBytes(): ByteArray {
        // The first 16 characters of md5's result form the IV; if md5 returns null the raw
        // secretIv is used, and a CBC IV that is not 16 bytes makes cipher init throw, which
        // encrypt and decrypt turn into "".
        val md5 = md5(secretIv)?.substring(0, 16) ?: secretIv
        return md5.toByteArray()
    }

    /**
     * 获取秘钥的byte数组
     * @return key的byte数组。默认 key 长度为16
     */
    private fun getKeyBytes(): ByteArray {
        // Sixteen single-byte characters give a 128-bit key; the raw fallback must encode to 16,
        // 24 or 32 bytes or init throws.
        val md5 = md5(secretKey)?.substring(0, 16) ?: secretKey
        return md5.toByteArray()
    }

    /**
     * 解密字符串
     * @param secretContent 加密后的字符串(Base64)
     *
     * @return 解密后的字符串
     */
    fun decrypt(secretContent: String): String {
        // Any failure, such as bad key length or wrong padding from a mismatched key, returns "",
        // the same value as decrypting an encrypted empty string.
        return try {
            decryptAes(secretContent)
        } catch (e: Exception) {
            e.printDebugStackTrace()
            ""
        }
    }

    /**
     * 加密字符串
     * @param plainContent 加密前的字符串
     *
     * @return 加密后的字符串(Base64)
     */
    fun encrypt(plainContent: String): String {
        return try {
            encryptAes(plainContent)
        } catch (e: Exception) {
            e.printDebugStackTrace()
            ""
        }
    }

    companion object {
        /**
         * Used by decryptBase64 and encryptBase64 when the caller passes no key or IV.
         */
        private const val defaultKey = "AES_KEY_PLACEHOLDER"
        private const val defaultIv = "AES_IV_PLACEHOLDER"

        fun decryptBase64(
            secretContent: String,
            key: String = defaultKey,
            iv: String = defaultIv
        ): String {
            // A new instance per call means no Cipher is shared between calls.
            return AESEncryptUtil(key, iv).decrypt(secretContent)
        }

        fun encryptBase64(
            plainContent: String,
            key: String = defaultKey,
            iv: String = defaultIv
        ): String {
            return AESEncryptUtil(key, iv).encrypt(plainContent)
        }
    }
}
