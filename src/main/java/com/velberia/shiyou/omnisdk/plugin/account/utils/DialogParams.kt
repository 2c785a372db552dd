/*
 * Holds the texts and click callbacks that showWarningDialog turns into an alert. The text fields
 * store names, and every read passes them through getStringText. That lookup uses getString with
 * the context and gives "" for blank values or when it throws, so readers never see the stored
 * value directly. Both callbacks default to no-ops.
 */
package com.velberia.shiyou.omnisdk.plugin.account.utils

import android.content.Context
import android.content.DialogInterface
import com.velberia.shiyou.omnisdk.basic.getString
import com.velberia.shiyou.omnisdk.basic.printDebugStackTrace

internal class DialogParams(private val context: Context) {
    var title: String = ""
        get() = getStringText(field)

    var message: String = ""
        get() = getStringText(field)

    var positiveBtnText: String = ""
        get() = getStringText(field)

    var negativeBtnText: String = ""
        get() = getStringText(field)

    var positiveBtnClickAction:
            ((
                dialog: DialogInterface,
                which: Int
            ) -> Unit) = { _, _ -> }

    var negativeBtnClickAction:
            ((
                dialog: DialogInterface,
                which: Int
            ) -> Unit) = { _, _ -> }

    /**
     * JvmName gives these setters Java names that don't clash with the property setters' JVM
     * signatures.
     */
    @JvmName("title") fun setTitle(name: String) { title = name }
    @JvmName("message") fun setMessage(name: String) { message = name }
    @JvmName("negativeBtnText") fun setNegativeBtnText(name: String) { negativeBtnText = name }
    @JvmName("negativeBtnClickAction")
    fun setNegativeBtnClickAction(action: (dialog: DialogInterface, which: Int) -> Unit) { negativeBtnClickAction = action }

    /**
     * Returns the looked-up text. It returns "" for null or blank input, or when any exception is
     * thrown, which is only printed.
     */
    private fun getStringText(string: String?): String {
        try {
            if (string?.isNotBlank() == true) {
                return getString(string, context)
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
        return ""
    }
}
