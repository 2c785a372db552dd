/*
 * Builds and shows AlertDialogs and a bottom sheet holding a message, a view or a list, returning
 * each dialog so the caller can dismiss it later. In the first showDialog the cancelable flag
 * decides whether back or an outside touch closes it, and its cancel button only dismisses.
 */
package com.velberia.shiyou.omnisdk.basic

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.velberia.shiyou.omnisdk.basic.view.BottomSheetDialog

/**
 * @description 对话框工具类
 */
object DialogUIUtils {

    /**
     * A dialog with a message, an OK button that runs the listener and a cancel button
     */
    fun showDialog(
        activity: Activity, title: String, message: String, cancelable: Boolean,
        listener: DialogInterface.OnClickListener
    ): AlertDialog = AlertDialog.Builder(activity)
        .setTitle(title)
        .setMessage(message)
        .setCancelable(cancelable)
        .setPositiveButton(android.R.string.ok, listener)
        .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
        .show()

    /**
     * A dialog with a message and one OK button
     */
    fun showDialog(
        context: Context, title: String, message: String, listener: (DialogInterface, Int) -> Unit
    ): AlertDialog = AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, listener)
        .show()

    /**
     * A dialog around a view: a cancel button when negativeListener is given, and a positive
     * button with the given text
     */
    fun showDialog(
        context: Context, title: String, view: View, negativeListener: ((DialogInterface, Int) -> Unit)?,
        positiveListener: (DialogInterface, Int) -> Unit, positiveText: String
    ): AlertDialog? {
        // setView puts the given view under the title in place of a message.
        val builder = AlertDialog.Builder(context)
            .setTitle(title)
            .setView(view)
            .setPositiveButton(positiveText, positiveListener)
        // The cancel button is added only for a non-null listener; without it the dialog has only
        // the positive button.
        if (negativeListener != null) builder.setNegativeButton(android.R.string.cancel, negativeListener)
        // show() creates the dialog and displays it before it is returned.
        return builder.show()
    }

    /**
     * A list of items; the listener gets the index of the item chosen
     */
    fun showItemsDialog(
        context: Context, title: String, items: Array<String>, listener: DialogInterface.OnClickListener
    ): AlertDialog = AlertDialog.Builder(context)
        .setTitle(title)
        .setItems(items, listener)
        .show()

    /**
     * A bottom sheet holding the view
     */
    fun showBottomDialog(activity: Activity, view: View): Dialog {
        val dialog = BottomSheetDialog(activity)
        // The view is set before show so the sheet opens with its content in place.
        dialog.setContentView(view)
        dialog.show()
        // Returned so the caller can dismiss the sheet.
        return dialog
    }
}
