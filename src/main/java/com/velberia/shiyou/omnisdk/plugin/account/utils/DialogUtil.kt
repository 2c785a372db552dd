/*
 * Builds the account plugin's dialogs. createProcessingDialog takes its style, layout and text
 * view by name from the activity's base context. It returns the dialog unshown, for the caller to
 * show and dismiss. showWarningDialog turns a DialogParams into an AppCompat alert, adding the
 * title, message and each button only when its looked-up text is non-blank. It then shows the
 * alert at once. Back and outside touches can't dismiss it.
 */
package com.velberia.shiyou.omnisdk.plugin.account.utils

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.widget.TextView
import androidx.appcompat.R
import androidx.appcompat.app.AlertDialog
import com.velberia.shiyou.omnisdk.basic.getId
import com.velberia.shiyou.omnisdk.basic.getLayoutId
import com.velberia.shiyou.omnisdk.basic.getStyleId
import com.velberia.shiyou.omnisdk.basic.html

internal object DialogUtil {

    fun createProcessingDialog(mActivity: Activity, dialogString: String, cancelable: Boolean): Dialog {
        val baseContext = mActivity.baseContext
        val styleId = getStyleId("OmniAccountProcessingDialogStyle", baseContext)
        val dialog = Dialog(mActivity, styleId)
        val dialogViewId = getLayoutId("omni_account_processing_dialog", baseContext)
        dialog.setContentView(dialogViewId)
        // The layout must hold a TextView with this id name, since the result is used as non-null.
        val tv: TextView = dialog.findViewById(getId("omni_account_processing_dialog_tv", baseContext))
        tv.text = dialogString
        tv.setTextColor(Color.WHITE)
        dialog.setCancelable(cancelable)
        // Even when cancelable, outside touches never cancel; only the back key follows the
        // cancelable flag.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    fun showWarningDialog(
        activity: Activity,
        param: DialogParams,
        isMessageInHtmlFormat: Boolean = false,
    ) {
        // R is AppCompat's, so this is the library's alert theme.
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity, R.style.Theme_AppCompat_Dialog_Alert)
        // Each getter call repeats the text lookup, so the title is looked up twice here.
        if (param.title.isNotBlank()) {
            builder.setTitle(param.title)
        }
        if (param.message.isNotBlank()) {
            // When flagged, the message goes through the html extension before display.
            if (true == isMessageInHtmlFormat) {
                builder.setMessage(param.message.html())
            } else {
                builder.setMessage(param.message)
            }
        }
        if (param.positiveBtnText.isNotBlank()) {
            // The lambda reads the action from param at click time, so an action replaced after
            // showing still takes effect.
            builder.setPositiveButton(param.positiveBtnText) { dialog, which ->
                param.positiveBtnClickAction(
                    dialog,
                    which
                )
            }
        }
        if (param.negativeBtnText.isNotBlank()) {
            builder.setNegativeButton(param.negativeBtnText) { dialog, which ->
                param.negativeBtnClickAction(
                    dialog,
                    which
                )
            }
        }
        val dialog = builder.create()
        // Buttons are reached only once the dialog shows, hence the listener. No neutral button is
        // added, so its lookup relies on the null-safe call.
        dialog.setOnShowListener {
            // 可以解决按钮文字小写的问题
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setAllCaps(false)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setAllCaps(false)
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL)?.setAllCaps(false)
        }
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

}
