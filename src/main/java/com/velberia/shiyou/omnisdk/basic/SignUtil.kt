/*
 * Produces a Base64 signature of a text using an RSA private key embedded as a PKCS#8 Base64
 * string. The sign method decodes that key and builds a private key from it. It then signs the
 * content's UTF-8 bytes with SHA1WithRSA and returns the result as a single Base64 line. It
 * returns null if any step throws.
 */
package com.velberia.shiyou.omnisdk.basic

import android.util.Base64
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.PKCS8EncodedKeySpec

object SignUtil {

    private const val ALGORITHM = "RSA"

    private const val SIGN_ALGORITHM = "SHA1WithRSA"

    fun sign(content: String): String? {
        return try {
            val privateKey = retrieveWelreVioPrivateKey()
            val priPKCS8 = PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))
            val keyFactory = KeyFactory.getInstance(ALGORITHM)
            val priKey = keyFactory.generatePrivate(priPKCS8)
            Signature.getInstance(SIGN_ALGORITHM).run {
                initSign(priKey)
                update(content.toByteArray())
                // NO_WRAP leaves out the line breaks that Base64.DEFAULT would insert every 76
                // characters.
                Base64.encodeToString(sign(), Base64.NO_WRAP)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun retrieveWelreVioPrivateKey(): String {
        return "YOUR_PKCS8_RSA_PRIVATE_KEY_BASE64"
    }
}
