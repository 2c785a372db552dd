/*
 * Extension and top-level wrappers around Md5Utils.md5; the defaultValue overload turns a null
 * hash into the original text or "".
 */
package com.velberia.shiyou.omnisdk.basic

/**
 * 扩展 MD5 String工具类函数
 *
 *      defaultValue : Boolean = true时,加密失败返回明文,否则返回""
 */

inline fun String.md5(): String? {
    return Md5Utils.md5(this)
}

inline fun String.md5(defaultValue: Boolean = false): String {
    return Md5Utils.md5(this) ?: if (defaultValue) this else ""
}

@JvmName("md5Of")
fun md5(value: String): String? {
    return value.md5()
}
