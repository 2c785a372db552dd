/*
 * Small extension helpers: HTML parsing, camelCase to snake_case, amounts to cents,
 * nullable-Boolean branching, debug-only stack traces, number parsing with fallbacks, and typed
 * accessors for three SharePreferenceUtils string keys.
 */
package com.velberia.shiyou.omnisdk.basic

import android.os.Build
import android.text.Html
import android.text.Spanned
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import java.math.BigDecimal

fun String.html(): Spanned {
    // On API 24 and up, FROM_HTML_MODE_LEGACY gives the same handling as the one-argument form
    // used on older versions.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else {
        Html.fromHtml(this)
    }
}

fun String?.camelToUnderscore(): String {
    return if (this == null) {
        ""
    } else {
        val str = StringBuilder(this.length)

        // Each uppercase char is lowercased and, unless it is first, gets a "_" before it, so
        // "userId" gives "user_id" and "URLPath" gives "u_r_l_path".
        for (i in 0 until this.length) {
            val c = this[i]
            if (Character.isUpperCase(c)) {
                if (i > 0) {
                    str.append("_")
                }
                str.append(Character.toLowerCase(c))
            } else {
                str.append(c)
            }
        }

        str.toString()
    }
}

fun Double.toCent(): Int {
    // Going through the decimal string avoids binary error. As a Double, 0.29 * 100 is 28.999… and
    // would become 28, while "0.29" gives 29.
    return toString().toCent()
}

fun String?.toCent(): Int {
    return if (this == null || this.isEmpty()) {
        0
    } else {
        // Digits past cents are cut off, so "1.239" gives 123. Non-numeric or blank text throws
        // NumberFormatException.
        BigDecimal(this).multiply(BigDecimal(100)).toInt()
    }
}

/**
 * 结构分析
 * @receiver Boolean?
 * @param yes Function0<Unit>
 * @param no Function0<Unit>
 */
fun Boolean?.analyze(yes: () -> Unit, no: () -> Unit) {
    // Null counts as false and runs no.
    if (this == true) {
        yes()
    } else {
        no()
    }
}



/**
 * The Error, Exception and Throwable overloads are picked by static type, and each prints only
 * when DEBUG_MODE is true.
 */
fun Error.printDebugStackTrace() {
    if (DEBUG_MODE) {
        printStackTrace()
    }
}
fun Exception.printDebugStackTrace() {
    if (DEBUG_MODE) {
        printStackTrace()
    }
}
/**
 * JvmName keeps this from clashing with the Throwable extension below, which would compile to the
 * same JVM signature.
 */
@JvmName("printDebugStackTraceOf")
fun printDebugStackTrace(e: Throwable) {
    e.printDebugStackTrace()
}
fun Throwable.printDebugStackTrace() {
    if (DEBUG_MODE) {
        printStackTrace()
    }
}
fun String.toSafeDouble(defaultValue: Double): Double {
    return try {
        toDouble()
    } catch (e: NumberFormatException) {
        LogUtils.debugThrowSecurityException(TAG, e)
        defaultValue
    }
}

fun String.toSafeLong(defaultValue: Long): Long {
    return try {
        toLong()
    } catch (e: NumberFormatException) {
        LogUtils.debugThrowSecurityException(TAG, e)
        defaultValue
    }
}

fun String.toSafeInt(defaultValue: Int): Int {
    return try {
        toInt()
    } catch (e: NumberFormatException) {
        // On bad input the exception is passed to LogUtils.debugThrowSecurityException, and once
        // that returns the default is used, so "1.5".toSafeInt(0) gives 0.
        LogUtils.debugThrowSecurityException(TAG, e)
        defaultValue
    }
}

fun String.toSafeFloat(defaultValue: Float): Float {
    return try {
        toFloat()
    } catch (e: NumberFormatException) {
        LogUtils.debugThrowSecurityException(TAG, e)
        defaultValue
    }
}

fun SharePreferenceUtils.setDeviceId(deviceId: String) {
    putString(UNIQUE_DEVICE_ID, deviceId)
}
fun SharePreferenceUtils.getDeviceId(): String {
    // A key that was never set reads back as an empty string.
    return getString(UNIQUE_DEVICE_ID, "")
}

fun SharePreferenceUtils.setAndroidId(deviceId: String) {
    putString(ANDROID_ID, deviceId)
}
fun SharePreferenceUtils.getAndroidId(): String {
    return getString(ANDROID_ID, "")
}

var SharePreferenceUtils.deviceId: String
    /**
     * The accessors are renamed because their default JVM names would clash with the getDeviceId
     * and setDeviceId functions above.
     */
    @JvmName("deviceIdOf") get() = getDeviceId()
    @JvmName("deviceIdTo") set(value) = setDeviceId(value)

var SharePreferenceUtils.androidId: String
    @JvmName("androidIdOf") get() = getAndroidId()
    @JvmName("androidIdTo") set(value) = setAndroidId(value)

fun SharePreferenceUtils.setCountryCodeList(countryCode: String) {
    putString(COUNTRY_CODE, countryCode)
}
fun SharePreferenceUtils.getCountryCodeList(): String {
    return getString(COUNTRY_CODE, "")
}

var SharePreferenceUtils.countryCodeList: String
    @JvmName("countryCodeListOf") get() = getCountryCodeList()
    @JvmName("countryCodeListTo") set(value) = setCountryCodeList(value)

private const val COUNTRY_CODE = "countryCode"

private const val TAG = "Util.kt "

private const val UNIQUE_DEVICE_ID = "omni_sdk_unique_device_id"

private const val ANDROID_ID = "omni_sdk_android_id"
