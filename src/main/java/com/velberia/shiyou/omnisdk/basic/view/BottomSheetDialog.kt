/*
 * Material bottom sheet dialog that forces the sheet to the fully expanded state each time it
 * starts in landscape. In portrait the default behavior is left unchanged.
 */
package com.velberia.shiyou.omnisdk.basic.view

import android.content.Context
import android.content.res.Configuration
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog as MaterialBottomSheetDialog

/**
 * 横屏时默认展开显示的 BottomSheetDialog
 */
internal class BottomSheetDialog(context: Context):
    MaterialBottomSheetDialog(context) {
    /**
     * Read once at construction, so a rotation while the dialog exists is not picked up.
     */
    private val orientation: Int = getContext().resources.configuration.orientation

    override fun onStart() {
        super.onStart()

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 让 dialog 展开显示
            val behavior: BottomSheetBehavior<FrameLayout> = behavior
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
