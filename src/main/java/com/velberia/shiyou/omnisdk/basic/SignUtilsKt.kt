/*
 * Joins the map's entries whose values are non-null and non-blank into key=value pairs in key
 * order, signs that string through SignUtil, and stores any non-null result under "sign".
 */
package com.velberia.shiyou.omnisdk.basic

fun <M : MutableMap<String, in String>> M.sign(): M {
    val stringBuffer = StringBuffer()
    this.toSortedMap().entries.forEach {

        it.value?.run {
            if (toString().isNotBlank()) {
                if (stringBuffer.isNotEmpty()) {
                    stringBuffer.append("&")
                }
                stringBuffer.append(it.key + "=" + it.value)
            }
        }
    }
    SignUtil.sign(stringBuffer.toString())?.let {
        this["sign"] = it
    }
    return this
}
