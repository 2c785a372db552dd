/*
 * Answers whether the running device's API level is at least a given release, so callers can guard
 * version-specific platform calls. Each public check hands one Build.VERSION_CODES constant to a
 * single private comparison.
 */
package com.velberia.shiyou.omnisdk.basic

import android.os.Build

object PlatformUtils {
    /**
     * The comparison is inclusive: on a device at API 26 exactly, is26OrHigher returns true while
     * is28OrHigher returns false.
     */
    private fun compareVersion(version: Int): Boolean {
        return Build.VERSION.SDK_INT >= version
    }

    fun is21OrHigher(): Boolean {
        return compareVersion(Build.VERSION_CODES.LOLLIPOP)
    }

    fun is22OrHigher(): Boolean {
        return compareVersion(Build.VERSION_CODES.LOLLIPOP_MR1)
    }

    fun is23OrHigher(): Boolean {
        return compareVersion(Build.VERSION_CODES.M)
    }

    fun is24OrHigher(): Boolean {
        return compareVersion(Build.VERSION_CODES.N)
    }

    fun is26OrHigher(): Boolean {
        return compareVersion(Build.VERSION_CODES.O)
    }

    fun is28OrHigher(): Boolean {
        return compareVersion(Build.VERSION_CODES.P)
    }

    fun is29OrHigher(): Boolean {
        return compareVersion(Build.VERSION_CODES.Q)
    }
}
