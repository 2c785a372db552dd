/*
 * Crash screen that sets its layout and then opens a crash upload dialog whose views are looked up
 * by resource name through RIdUtils. The button handler passed to showDialog dismisses the dialog
 * and ends the process through exit(). The positive button gets its own click listener, which dims
 * and disables the button and swaps the tips and contact field for the progress indicator.
 * uploadResultDialog shows a success or failure message, and its button also calls exit().
 */
package com.velberia.shiyou.omnisdk.project.crash

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView

import com.google.android.material.progressindicator.CircularProgressIndicator
import com.velberia.shiyou.omnisdk.basic.DialogUIUtils
import com.velberia.shiyou.omnisdk.basic.RIdUtils

import kotlin.system.exitProcess

class UploadActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(RIdUtils.getLayoutId(this, "activity_upload"))
        // A null parent lets the view be handed to the dialog as its content.
        val uploadContent = layoutInflater.inflate(RIdUtils.getLayoutId(this, "dialog_crash_upload"), null)
        val uploadTips = uploadContent.findViewById<AppCompatTextView>(RIdUtils.getId(this, "crash_tips")).apply {
            // For example, a tips string "%s stopped" with app_name "Demo" becomes "Demo stopped".
            text = String.format(
                RIdUtils.getString(this@UploadActivity, "crash_upload_tips"),
                RIdUtils.getString(this@UploadActivity, "app_name")
            )
        }
        val contactText = uploadContent.findViewById<AppCompatEditText>(RIdUtils.getId(this, "crash_contact"))
        val progress = uploadContent.findViewById<CircularProgressIndicator>(RIdUtils.getId(this, "crash_progress"))
        val dialog = DialogUIUtils.showDialog(
            this,
            RIdUtils.getString(this, "crash_upload_title"),
            uploadContent,
            null,
            { dialog, _ ->
                dialog.dismiss()
                exit()
            },
            RIdUtils.getString(this, "crash_upload_ok_button")
        )
        // Outside touches do not close the dialog.
        dialog?.setCanceledOnTouchOutside(false)
        // The safe calls allow for a null dialog or button.
        dialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.setOnClickListener {
            // The button is dimmed to 30% opacity and made unclickable, so a second tap cannot run
            // this block again.
            it.alpha = 0.3f
            (it as Button).run {
                text = RIdUtils.getString(context, "crash_upload_progress")
                setClickable(false)
            }
            progress.visibility = View.VISIBLE
            uploadTips.visibility = View.INVISIBLE
            contactText.visibility = View.INVISIBLE
            progress.show()
            // Exceptions from hiding the progress or dismissing the dialog are swallowed.
            try {
                progress.hide()
                dialog.dismiss()
            } catch (e: Exception) {
                // 忽略隐藏进度或关闭弹窗时的异常
            }
        }
    }

    private fun exit() {
        finish()
        // Calling finish() alone would leave the process running, while exitProcess(0) ends it
        // with status 0.
        exitProcess(0)
    }

    /**
     * The success flag selects the crash_upload_success or crash_upload_fail text.
     */
    private fun uploadResultDialog(success: Boolean) {
        DialogUIUtils.showDialog(
            this,
            RIdUtils.getString(this, "crash_upload_title"),
            if (success) RIdUtils.getString(this, "crash_upload_success") else RIdUtils.getString(this, "crash_upload_fail"),
            { dialog, _ ->
                dialog.dismiss()
                exit()
            }
        )
    }
}
