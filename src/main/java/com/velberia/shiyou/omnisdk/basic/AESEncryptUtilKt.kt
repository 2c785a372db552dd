/*
 * Extension shortcuts that decrypt or encrypt a string using the companion's default key and IV.
 */
package com.velberia.shiyou.omnisdk.basic

fun String.toPlainContent(): String {
    return AESEncryptUtil.decryptBase64(this)
}

fun String.toSecretContent(): String {
    return AESEncryptUtil.encryptBase64(this)
}
