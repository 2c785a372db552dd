/*
 * Decides whether the app runs on an emulator by scoring a fixed set of checks, with
 * readSysProperty as the single entry point. Each call builds every check afresh, so properties
 * and features are read again each time. Properties come by reflection from the hidden
 * SystemProperties class, Build fields are read directly, and three hardware features are asked of
 * the PackageManager. The single instance holds no state, so calls need no particular order.
 */
package com.velberia.shiyou.omnisdk.project.emulator

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.project.callback.EmulatorCallback

/**
 * Emulator check from this device's system properties, Build fields and hardware features. Each
 * check gives a CheckResult: RESULT_EMULATOR is certain, RESULT_MAYBE_EMULATOR counts as one
 * suspect; the device counts as an emulator when it is certain or when the suspects outnumber
 * suspectNum.
 */
class EmulatorUtils private constructor() {

    /**
     * The holder object defers creating the instance until getInstance first touches it, and JVM
     * class initialisation makes that creation happen once.
     */
    private object SingletonHolder {
        val holder = EmulatorUtils()
    }

    companion object {
        private const val TAG = "EmulatorUtils# "
        const val RESULT_MAYBE_EMULATOR = 0
        const val RESULT_EMULATOR = 1
        /**
         * RESULT_UNKNOWN means a check found nothing either way, and it adds nothing to the score.
         */
        const val RESULT_UNKNOWN = 2

        fun getInstance(): EmulatorUtils = SingletonHolder.holder
    }

    /**
     * Any reflection failure, or a result that is not a String, gives null. check then treats that
     * null as an empty, suspect value.
     */
    @SuppressLint("PrivateApi")
    private fun getProperty(name: String): String? = try {
        Class.forName("android.os.SystemProperties")
            .getMethod("get", String::class.java)
            .invoke(null, name) as? String
    } catch (e: Exception) {
        null
    }

    /**
     * Empty values are suspect; values containing one of the emulator words are certain.
     */
    private fun check(value: String?, vararg emulatorWords: String): CheckResult {
        val v = value.orEmpty()
        // Blank includes whitespace-only text, so a value of " " counts as a suspect.
        if (v.isBlank()) return CheckResult(RESULT_MAYBE_EMULATOR, v)
        // Lowercasing lets "Genymotion" match "genymotion", since every emulator word is given in
        // lower case.
        val lower = v.lowercase()
        return if (emulatorWords.any { lower.contains(it) }) CheckResult(RESULT_EMULATOR, v)
        else CheckResult(RESULT_UNKNOWN, v)
    }

    private fun feature(context: Context, name: String): CheckResult {
        val has = context.packageManager.hasSystemFeature(name)
        // A missing feature is only ever suspect, never certain, and the value records "true" or
        // "false" for the log.
        return CheckResult(if (has) RESULT_UNKNOWN else RESULT_MAYBE_EMULATOR, has.toString())
    }

    /**
     * Returns true when any check is certain or the suspect count exceeds suspectNum. For example,
     * with suspectNum 2, a device lacking camera flash and light sensor and reporting an empty
     * baseband has 3 suspects and counts as an emulator, while 2 suspects would not.
     */
    fun readSysProperty(context: Context, callback: EmulatorCallback?, suspectNum: Int): Boolean {
        // linkedMapOf keeps insertion order, so the logged info lists the checks in this order.
        // qemu is certain only when the property is exactly "1", and an empty qemu value is not
        // suspect, unlike the checks built with check. baseband has no emulator words, so it can
        // only be suspect (empty) or unknown.
        val checks = linkedMapOf(
            "qemu" to CheckResult(
                if (getProperty("ro.kernel.qemu") == "1") RESULT_EMULATOR else RESULT_UNKNOWN,
                getProperty("ro.kernel.qemu").orEmpty()
            ),
            "hardware" to check(getProperty("ro.hardware"), "goldfish", "ranchu", "vbox", "nox", "ttvm"),
            "flavor" to check(getProperty("ro.build.flavor"), "vbox", "sdk_gphone"),
            "model" to check(Build.MODEL, "google_sdk", "emulator", "android sdk built for"),
            "manufacturer" to check(Build.MANUFACTURER, "genymotion", "netease"),
            "board" to check(getProperty("ro.product.board"), "goldfish", "ranchu"),
            "platform" to check(getProperty("ro.board.platform"), "goldfish", "ranchu"),
            "baseband" to check(getProperty("gsm.version.baseband")),
            "cameraFlash" to feature(context, PackageManager.FEATURE_CAMERA_FLASH),
            "bluetooth" to feature(context, PackageManager.FEATURE_BLUETOOTH),
            "lightSensor" to feature(context, PackageManager.FEATURE_SENSOR_LIGHT)
        )
        val suspects = checks.values.count { it.result == RESULT_MAYBE_EMULATOR }
        val certain = checks.values.any { it.result == RESULT_EMULATOR }
        val isEmulator = certain || suspects > suspectNum
        // Builds a string such as "qemu=,hardware=ranchu,…,lightSensor=true,suspectCount=1", and
        // the same string goes to both the log and the callback.
        val info = checks.entries.joinToString(",", postfix = ",suspectCount=$suspects") {
            "${it.key}=${it.value.value}"
        }
        LogUtils.d(TAG, "readSysProperty: $info, isEmulator=$isEmulator")
        // The callback gets the info whether or not the device counts as an emulator.
        callback?.onEmulator(info)
        return isEmulator
    }
}
