package com.velberia.shiyou.omnisdk.basic

import android.app.Activity

object UIUtils {

    // Clicks within this many milliseconds of the last accepted click count as a double click
    private const val FAST_CLICK_DELAY_TIME = 1200L

    fun isActivityFinishing(activity: Activity?): Boolean {
        return activity == null || activity.isFinishing || activity.isDestroyed
    }
    private var lastClickTime: Long = 0

    fun isFastDoubleClick(): Boolean {
        val currentClickTime = System.currentTimeMillis()
        val timeInterval = currentClickTime - lastClickTime
        // The range starts at 1, so a zero or negative gap, as after a clock change, counts as a
        // new click and resets the time.
        if (timeInterval in 1..FAST_CLICK_DELAY_TIME) {
            return true
        }
        // Only accepted clicks move the mark, so taps repeated faster than 1200 ms stay blocked
        // until a gap longer than that.
        lastClickTime = currentClickTime
        return false
    }
}
